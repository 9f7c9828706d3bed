/*
 * Ward record of id and title with plain accessors; Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 病区
 */
public class AreaBean implements Serializable {

    private String id;
    private String title;//病区名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
