/*
 * Holds two strings from a scan, qcCodeType and id. Both stay null until set and are neither
 * parsed nor checked.
 */
package com.peltania.cloud.bean;

public class ScanBean {

    private String qcCodeType;
    private String id;

    public String getQcCodeType() {
        return qcCodeType;
    }

    public void setQcCodeType(String qcCodeType) {
        this.qcCodeType = qcCodeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
