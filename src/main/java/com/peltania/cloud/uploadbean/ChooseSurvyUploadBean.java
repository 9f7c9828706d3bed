/*
 * Holds the single id of the chosen survey.
 */
package com.peltania.cloud.uploadbean;

/**
 * 选择巡检
 */
public class ChooseSurvyUploadBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
