/*
 * Carries one repair order: three identifiers, several date strings each paired with a matching
 * *StringTime string, project, description and location text, a user name and mobile, and a device
 * name and model. It also holds a status name and an int status, an int lavel, a point score, a
 * complaint marker, a wait time, uploaded FileBean attachments and a repairUrl. No field is
 * derived from another; each is set and read on its own through plain accessors.
 */
package com.peltania.cloud.bean;

import java.util.List;

public class RepairFormBean {

    /**
     * id, repairNo and orderNo are three separate identifiers, and none is derived from another.
     */
    private String id;
    private String repairNo;
    private String createDt;
    private String schedulDate;
    private String accecpDt;

    /**
     * Each *StringTime field sits beside a similarly named date field (schedulDate, accecpDt,
     * completDt, endTime). The bean never derives one from the other, so both must be set by
     * whoever fills it if both are read.
     */
    private String schedulStringTime;
    private String accecpStringTime;
    private String completeStringTime;
    private String endStringTime;


    private String completDt;
    private String endTime;
    private String projectName;
    private String descs;
    private String location;
    private String userName;
    private String userMobile;
    private String macName;
    private String modelNum;
    private String repairStatusName;
    /**
     * creatTime and createDt are two separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    private String creatTime;

    /**
     * Reads 0 until set; the class defines no scale or range for it.
     */
    private int lavel;

    /**
     * 状态
     */
    private int status;
    /**
     * 评分
     */
    private String point;
    /**
     * 是否是投诉
     */
    private String isPointOrSue;
    /**
     * Kept as text, so any duration arithmetic needs parsing elsewhere.
     */
    private String waitTime;


    /**
     * Null until set, and the setter stores the caller's list itself rather than a copy.
     */
    private List<FileBean> uploadList;
    private String orderNo;

    /**
     * Independent of the repairUrl on ChooseServiceBean; nothing links the two values.
     */
    private String repairUrl;

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getSchedulStringTime() {
        return schedulStringTime;
    }

    public void setSchedulStringTime(String schedulStringTime) {
        this.schedulStringTime = schedulStringTime;
    }

    public String getAccecpStringTime() {
        return accecpStringTime;
    }

    public void setAccecpStringTime(String accecpStringTime) {
        this.accecpStringTime = accecpStringTime;
    }

    public String getCompleteStringTime() {
        return completeStringTime;
    }

    public void setCompleteStringTime(String completeStringTime) {
        this.completeStringTime = completeStringTime;
    }

    public String getEndStringTime() {
        return endStringTime;
    }

    public void setEndStringTime(String endStringTime) {
        this.endStringTime = endStringTime;
    }

    public String getRepairNo() {
        return repairNo;
    }

    /**
     * Accessor order in this class is not grouped by field (getOrderNo sits between getRepairNo
     * and setRepairNo); the order has no effect on behaviour.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getRepairStatusName() {
        return repairStatusName;
    }

    public void setRepairStatusName(String repairStatusName) {
        this.repairStatusName = repairStatusName;
    }

    public int getLavel() {
        return lavel;
    }

    public void setLavel(int lavel) {
        this.lavel = lavel;
    }

    /**
     * status and repairStatusName are set separately, and nothing here keeps them consistent with
     * each other.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPoint() {
        return point;
    }

    /**
     * point is a String, not a number, so empty or non-numeric text is accepted as is.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public List<FileBean> getUploadList() {
        return uploadList;
    }

    public void setUploadList(List<FileBean> uploadList) {
        this.uploadList = uploadList;
    }

    public String getSchedulDate() {
        return schedulDate;
    }

    public void setSchedulDate(String schedulDate) {
        this.schedulDate = schedulDate;
    }

    public String getAccecpDt() {
        return accecpDt;
    }

    public void setAccecpDt(String accecpDt) {
        this.accecpDt = accecpDt;
    }

    public String getCompletDt() {
        return completDt;
    }

    public void setCompletDt(String completDt) {
        this.completDt = completDt;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepairUrl() {
        return repairUrl;
    }

    public void setRepairUrl(String repairUrl) {
        this.repairUrl = repairUrl;
    }

    /**
     * Stored as a String rather than a boolean; this class defines no allowed values.
     */
    public String getIsPointOrSue() {
        return isPointOrSue;
    }

    public void setIsPointOrSue(String isPointOrSue) {
        this.isPointOrSue = isPointOrSue;
    }
}
