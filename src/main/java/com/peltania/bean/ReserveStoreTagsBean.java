/*
 * Holds one shop tag's text, a colour and a bewrite string, all as plain strings.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 店铺标签
 */
public class ReserveStoreTagsBean implements Serializable {

    private String text;
    private String color;//hex without #
    private String bewrite;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returned exactly as stored, so a caller that builds a colour value must add the leading #
     * itself.
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBewrite() {
        return bewrite;
    }

    public void setBewrite(String bewrite) {
        this.bewrite = bewrite;
    }
}
