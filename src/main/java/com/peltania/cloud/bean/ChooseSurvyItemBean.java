/*
 * Holds one inspection template's name, picture url and page url, all as plain strings.
 */
package com.peltania.cloud.bean;

/**
 * 一个巡检模板
 */
public class ChooseSurvyItemBean {
    private String templateName;
    /**
     * Only an address string; nothing here loads the image.
     */
    private String photoUrl;
    /**
     * Kept apart from photoUrl, so the picture and the page can point to different places.
     */
    private String htmlUrl;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
