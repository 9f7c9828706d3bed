package com.peltania.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 分享内容. The callers store the downloaded logo as bytes; WxApiHelper reads it as a picture.
 */
public class ShareInfo implements Serializable {

    private String title;
    private String content;
    private String url;
    private String logo;//图标地址
    private byte[] thumbData;//图标

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The stored bytes decoded, or null when there are none or they are no picture.
     */
    public Bitmap getThumbData() {
        return thumbData == null ? null : BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }
}
