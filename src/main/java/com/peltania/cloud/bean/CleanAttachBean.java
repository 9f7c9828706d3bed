/*
 * Holds the url of one audio or video attachment and can be serialised.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;

/**
 * 保洁预约的音频 / 视频附件
 */
public class CleanAttachBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
