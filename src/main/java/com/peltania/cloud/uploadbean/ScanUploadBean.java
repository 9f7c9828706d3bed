/*
 * Holds only the scanned url that is sent to look up what was scanned.
 */
package com.peltania.cloud.uploadbean;

/**
 * 扫描地址
 */
public class ScanUploadBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
