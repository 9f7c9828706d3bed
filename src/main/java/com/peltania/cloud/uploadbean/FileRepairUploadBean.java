/*
 * Holds only the uploadId of a recorded audio or video file used for a repair.
 */
package com.peltania.cloud.uploadbean;

/**
 * 录音 / 视频报修
 */
public class FileRepairUploadBean {
    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
