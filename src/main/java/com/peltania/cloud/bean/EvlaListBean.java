/*
 * Holds one evaluation row inside ServerEvalBean's rows: a creation time, a description, a results
 * text and an end time, all kept as unparsed strings.
 */
package com.peltania.cloud.bean;

public class EvlaListBean {

    private String createDt;
    private String descs;
    private String results;

    /**
     * Independent of createDt; nothing here checks that one time comes after the other.
     */
    private String endTime;
    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
