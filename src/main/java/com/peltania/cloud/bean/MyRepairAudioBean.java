/*
 * Holds one recorded or filmed repair report. It has an int type and status, an optional reason,
 * the attached file and, once processed, the repair order built from it.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;

/**
 * 我的录音 / 视频报修
 * status -1 已忽略, 0 待处理, 1 已生成报修单 (orderDto); type 1 录音, 2 视频.
 */
public class MyRepairAudioBean implements Serializable {
    private String id;
    private int type;
    /**
     * A primitive, so new MyRepairAudioBean() reads status 0, the pending value, before any setter
     * runs.
     */
    private int status;
    /**
     * Nothing here requires this to be set for any particular status.
     */
    private String reason;
    private String createDt;
    /**
     * A FileBean, whose bitmap is transient, so after this object is serialised only the
     * attachment's url, path and other text fields remain.
     */
    private FileBean attachVo;
    /**
     * Nothing here ties this to status. A record can hold an order at any status, so check status
     * before reading it.
     */
    private MyRepairBean orderDto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public FileBean getAttachVo() {
        return attachVo;
    }

    public void setAttachVo(FileBean attachVo) {
        this.attachVo = attachVo;
    }

    public MyRepairBean getOrderDto() {
        return orderDto;
    }

    public void setOrderDto(MyRepairBean orderDto) {
        this.orderDto = orderDto;
    }
}
