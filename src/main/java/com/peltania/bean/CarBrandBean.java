/*
 * Holds one car brand's name and img_url as plain strings with accessors; Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 车标
 */
public class CarBrandBean implements Serializable {

    private String b_name;//车标名称
    private String img_url;

    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
