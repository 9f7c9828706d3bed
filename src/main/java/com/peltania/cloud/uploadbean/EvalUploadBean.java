/*
 * Holds the evaluation of a finished repair: the order number, four scores and a free description.
 * Each score is sent as a string, so nothing here checks its range or its format.
 */
package com.peltania.cloud.uploadbean;

/**
 * 维修评价
 */
public class EvalUploadBean {
    private String orderNo;
    private String repairScore;//报修达标率
    private String serviceScore;//服务得分
    private String qualityScore;//质量得分
    private String numberScore;//投诉得分
    /**
     * Each field is null until it is set, including descs.
     */
    private String descs;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRepairScore() {
        return repairScore;
    }

    public void setRepairScore(String repairScore) {
        this.repairScore = repairScore;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(String qualityScore) {
        this.qualityScore = qualityScore;
    }

    public String getNumberScore() {
        return numberScore;
    }

    public void setNumberScore(String numberScore) {
        this.numberScore = numberScore;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }
}
