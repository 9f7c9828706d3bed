/*
 * Pairs a province's text with an int type tag.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 选中的车牌省份
 */
public class ProvinceData implements Serializable {

    private String content;
    /**
     * An int, so an instance whose type was never set reads 0.
     */
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
