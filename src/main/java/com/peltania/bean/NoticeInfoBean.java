/*
 * Holds one notice as id, title, text, image address, a url_info string, an add time and a count,
 * all kept as text and null until set.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 系统通知 (home page dialog, message center rows)
 */
public class NoticeInfoBean implements Serializable {

    private String id;
    private String title;
    private String msg;
    private String img_url;
    /**
     * url_info is stored as given, with no check that it is a valid address.
     */
    private String url_info;
    private String addtime;
    /**
     * The count is text and must be parsed before it is tested, since "0" is a non-empty string
     * that still means zero.
     */
    private String count;//未读数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl_info() {
        return url_info;
    }

    public void setUrl_info(String url_info) {
        this.url_info = url_info;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
