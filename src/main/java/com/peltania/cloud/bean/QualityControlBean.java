/*
 * Holds one quality-control task: a display count of completed checks, start and end times as
 * strings, status and time-out flags, a score, how the task came about, and links to a photo and
 * to the check. It has only getters and setters, and no field is checked or converted.
 */
package com.peltania.cloud.bean;

/**
 * 一条质控
 */
public class QualityControlBean {
    private String qcNumName;//已质控数
    private String startTime;
    private String endTime;
    /**
     * The status is boxed, unlike timeOut, so an unset status stays null; check for null before
     * unboxing it or switching on it.
     */
    private Integer status;//0 待处理 1 处理中 2 已完成
    /**
     * This is an int, so an unset value reads 0 and counts as not timed out.
     */
    private int timeOut;//1 超时
    /**
     * The score is text, so no number parsing or rounding happens here.
     */
    private String score;
    /**
     * Compare with "1".equals(way), so a null way falls into the non-assigned case.
     */
    private String way;//"1" 指派，其他 自主
    private String photoUrl;
    private String qcUrl;

    public String getQcNumName() {
        return qcNumName;
    }

    public void setQcNumName(String qcNumName) {
        this.qcNumName = qcNumName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getQcUrl() {
        return qcUrl;
    }

    public void setQcUrl(String qcUrl) {
        this.qcUrl = qcUrl;
    }
}
