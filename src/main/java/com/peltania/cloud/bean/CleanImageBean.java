/*
 * Holds the url of one complaint picture.
 */
package com.peltania.cloud.bean;

/**
 * 保洁投诉图片
 */
public class CleanImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
