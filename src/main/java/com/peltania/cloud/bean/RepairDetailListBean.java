/*
 * Holds one dispatch order of a repair: its number, status, project, description, price, the times
 * it was created, accepted and completed, the worker, machine and cooperating party, a signature
 * link, its uploaded files and its materials. It has only getters and setters. The list getters
 * return the stored lists themselves, not copies, so a change made through them changes this bean.
 */
package com.peltania.cloud.bean;

import java.util.List;

/**
 * 维修审核流程中的一张派工单
 */
public class RepairDetailListBean {
    private String dispatchNo;
    /**
     * This is a plain int, so an unset status reads 0.
     */
    private int status;
    private String projectName;
    private String descs;
    /**
     * The price is kept as text, so no parsing or rounding happens here.
     */
    private String repiarPrice;
    /**
     * The three time fields hold strings just as given. Nothing here orders them or checks them
     * against each other.
     */
    private String createDt;
    private String acceptTime;
    private String completeTime;
    private String worker;
    private String macName;
    private String cooperate;
    /**
     * This is a link kept as text, with no check.
     */
    private String signUrl;
    /**
     * The list stays null until it is set. CloudViewPager.setItems copies its list with addAll, so
     * pass it an empty list rather than null.
     */
    private List<FileBean> uploadList;
    /**
     * This list is also null until it is set. Readers should check for null before looping over
     * it.
     */
    private List<MaterialBean> materialList;

    public String getDispatchNo() {
        return dispatchNo;
    }

    public void setDispatchNo(String dispatchNo) {
        this.dispatchNo = dispatchNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getRepiarPrice() {
        return repiarPrice;
    }

    public void setRepiarPrice(String repiarPrice) {
        this.repiarPrice = repiarPrice;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public String getCooperate() {
        return cooperate;
    }

    public void setCooperate(String cooperate) {
        this.cooperate = cooperate;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public List<FileBean> getUploadList() {
        return uploadList;
    }

    public void setUploadList(List<FileBean> uploadList) {
        this.uploadList = uploadList;
    }

    public List<MaterialBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialBean> materialList) {
        this.materialList = materialList;
    }
}
