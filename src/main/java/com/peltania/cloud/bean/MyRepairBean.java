/*
 * Holds one repair request of the user's own list: its id and order number, project, department,
 * location, creation time, status as both a code and display text, the lavel value and a
 * repairUrl. It has only getters and setters, with no checks; each field stays null or 0 until it
 * is set. The class is Serializable, so a whole instance can be put into a Bundle or an Intent
 * extra.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;

/**
 * 我的报修单
 */
public class MyRepairBean implements Serializable {
    private String id;
    private String orderNo;
    private String projectName;
    private String department;
    private String location;
    /**
     * The creation time is kept as the string it is given; nothing here parses it.
     */
    private String createDt;
    /**
     * This is the numeric status, and statusName holds its text. The two are set separately, so
     * nothing here keeps them in step.
     */
    private int status;
    private String statusName;
    /**
     * This is a plain int, so a value that is never set reads 0.
     */
    private int lavel;
    /**
     * This is a link kept as text. It is stored as given, without any check.
     */
    private String repairUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getLavel() {
        return lavel;
    }

    public void setLavel(int lavel) {
        this.lavel = lavel;
    }

    public String getRepairUrl() {
        return repairUrl;
    }

    public void setRepairUrl(String repairUrl) {
        this.repairUrl = repairUrl;
    }
}
