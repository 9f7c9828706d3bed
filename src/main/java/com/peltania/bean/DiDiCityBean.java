/*
 * Carries one city as a name plus a tags string; both are plain text with no checks, so either may
 * be null when never set.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 滴滴城市
 */
public class DiDiCityBean implements Serializable {

    private String name;
    private String tags;//拼音, used for sorting and search

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
