/*
 * Holds only the uploadId of a recording when it is submitted.
 */
package com.peltania.cloud.uploadbean;

/**
 * 录音提交
 */
public class SendUploadBean {
    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
