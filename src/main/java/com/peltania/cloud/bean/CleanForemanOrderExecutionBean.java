/*
 * Holds one row of a foreman's dispatch progress: the worker, the order number, planned and actual
 * times, and an int status.
 */
package com.peltania.cloud.bean;

/**
 * 工长派单执行情况的一行，由 CleanDetailAct 从派工单和订单拼出
 */
public class CleanForemanOrderExecutionBean {
    private String employeeName;
    /**
     * The order number this row belongs to, kept as text.
     */
    private String ditchOrderNo;
    /**
     * The planned times are strings, so ordering them needs parsing first; string order matches
     * time order only for fixed-width formats.
     */
    private String planStartTime;
    private String planFinishTime;
    /**
     * The actual times stay null until set, which a reader can use to tell not yet arrived or
     * finished from done.
     */
    private String actualArriveTime;
    private String actualFinishTime;
    /**
     * A primitive, so a row whose status was never set reads 0 and cannot be told apart from a
     * real status 0.
     */
    private int status;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDitchOrderNo() {
        return ditchOrderNo;
    }

    public void setDitchOrderNo(String ditchOrderNo) {
        this.ditchOrderNo = ditchOrderNo;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public String getPlanFinishTime() {
        return planFinishTime;
    }

    public void setPlanFinishTime(String planFinishTime) {
        this.planFinishTime = planFinishTime;
    }

    public String getActualArriveTime() {
        return actualArriveTime;
    }

    public void setActualArriveTime(String actualArriveTime) {
        this.actualArriveTime = actualArriveTime;
    }

    public String getActualFinishTime() {
        return actualFinishTime;
    }

    public void setActualFinishTime(String actualFinishTime) {
        this.actualFinishTime = actualFinishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
