/*
 * Groups an overall point with four score strings named in their field comments, a description,
 * and a list of EvlaListBean rows. The scores are Strings, so values such as rates or decimals
 * arrive unparsed, and the bean does no arithmetic on them.
 */
package com.peltania.cloud.bean;

import java.util.List;

public class ServerEvalBean {

    /**
     * Separate from the four sub-scores; this class never computes it from them.
     */
    private String point;
    private String qualityScore;//质量得分
    private String numberScore;//投诉得分
    private String serviceScore;//服务得分
    private String repairScore;//报修达标率
    private String descs;
    /**
     * Each EvlaListBean row carries its own createDt, descs, results and endTime; the list is null
     * until setRows runs.
     */
    private List<EvlaListBean> rows;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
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

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getRepairScore() {
        return repairScore;
    }

    public void setRepairScore(String repairScore) {
        this.repairScore = repairScore;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public List<EvlaListBean> getRows() {
        return rows;
    }

    public void setRows(List<EvlaListBean> rows) {
        this.rows = rows;
    }
}
