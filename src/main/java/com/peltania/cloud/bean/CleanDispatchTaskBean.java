/*
 * Describes one dispatched cleaning task inside a CleanDetailBean: the actual arrival and finish
 * times as strings, the dispatch order number, the assigned employee's name and an int status.
 */
package com.peltania.cloud.bean;

public class CleanDispatchTaskBean {

    private String actualArriveTime;
    private String actualFinishTime;
    /**
     * The accessors keep the ditchOrderNo spelling, so any mapping by property name must use
     * exactly that key.
     */
    private String ditchOrderNo;
    private String employeeName;
    /**
     * Reads 0 when never set; this class defines no meaning for particular values.
     */
    private int status;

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

    public String getDitchOrderNo() {
        return ditchOrderNo;
    }

    public void setDitchOrderNo(String ditchOrderNo) {
        this.ditchOrderNo = ditchOrderNo;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
