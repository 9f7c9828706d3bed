/*
 * Holds one selectable entry as a code, a display name and an image address, all kept as text and
 * null until set; being Serializable, it can be written out whole with Java object serialization.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 车辆颜色
 */
public class ColorAndZhiWuBean implements Serializable {

    private String code;
    private String name;
    private String img_url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
