/*
 * Serializable record for one entry in the rows of CleanMyCleanApplyListBean. It holds an id,
 * project text, a type code, optional audio and video attachments, an expected time window, lists
 * of room and employee names, a description, a creation time, a reason, a timeout flag and a
 * status. Every accessor stores or returns the field reference as given, with no checks.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so writing an instance fails with
 * NotSerializableException unless each CleanAttachBean held here is itself Serializable or the
 * attachment fields are null. No serialVersionUID is declared, so changing the fields changes the
 * computed id.
 */
public class CleanMyCleanApplyBean implements Serializable {
    /**
     * id
     */
    private String id;
    private String projectNames;

    /**
     * An int code that reads 0 until set; this class defines no allowed values.
     */
    private int type;
    /**
     * Each attachment stays null until its setter runs, so readers must null-check before use.
     */
    private CleanAttachBean audioAttach;
    private CleanAttachBean videoAttach;


    /**
     * 到达开始时间
     */
    private String expectArriveTime;
    /**
     * 到达结束时间
     */
    private String expectFinishTime;
    /**
     * 房间
     */
    private ArrayList<String> roomNames;
    /**
     * 人员
     */
    private ArrayList<String> employeeNames;
    /**
     * 描述
     */
    private String description;

    private String createDt;

    /**
     * Free text, stored exactly as given and null when never set.
     */
    private String reason;

    /**
     * timeOutFlag and status are both ints that read 0 until set, so an unfilled bean looks the
     * same as one explicitly set to 0.
     */
    private int timeOutFlag;
    private int status;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CleanAttachBean getAudioAttach() {
        return audioAttach;
    }

    public void setAudioAttach(CleanAttachBean audioAttach) {
        this.audioAttach = audioAttach;
    }

    public CleanAttachBean getVideoAttach() {
        return videoAttach;
    }

    public void setVideoAttach(CleanAttachBean videoAttach) {
        this.videoAttach = videoAttach;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectNames() {
        return projectNames;
    }

    public void setProjectNames(String projectNames) {
        this.projectNames = projectNames;
    }

    public String getExpectArriveTime() {
        return expectArriveTime;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public String getExpectFinishTime() {
        return expectFinishTime;
    }

    public void setExpectFinishTime(String expectFinishTime) {
        this.expectFinishTime = expectFinishTime;
    }

    public ArrayList<String> getRoomNames() {
        return roomNames;
    }

    public void setRoomNames(ArrayList<String> roomNames) {
        this.roomNames = roomNames;
    }

    /**
     * Returns the stored list itself; adding to it changes this bean and anything else that holds
     * the same list.
     */
    public ArrayList<String> getEmployeeNames() {
        return employeeNames;
    }

    public void setEmployeeNames(ArrayList<String> employeeNames) {
        this.employeeNames = employeeNames;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTimeOutFlag() {
        return timeOutFlag;
    }

    public void setTimeOutFlag(int timeOutFlag) {
        this.timeOutFlag = timeOutFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
