/*
 * Holds only a survey's url. Unlike its siblings, it does not implement Serializable.
 */
package com.peltania.bean;


/**
 * 问卷调查
 */
public class SurveyBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
