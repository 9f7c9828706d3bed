/*
 * Holds a complaint's text and its attached pictures.
 */
package com.peltania.cloud.bean;

import java.util.ArrayList;

/**
 * 保洁投诉信息
 */
public class CleanComplainInformationBean {
    private String content;
    /**
     * An ArrayList that stays null until set. Check for null before iterating, since an empty list
     * and a missing list are different states.
     */
    private ArrayList<CleanImageBean> attaches;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<CleanImageBean> getAttaches() {
        return attaches;
    }

    public void setAttaches(ArrayList<CleanImageBean> attaches) {
        this.attaches = attaches;
    }
}
