/*
 * Serializable holder for one chosen service address. It keeps the address text and its id, a
 * group of URL strings (each tied to the service area named in its field comment), and a qcNum
 * count. Every field is stored and returned through plain accessors with no checks, so any URL may
 * be null when read.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or renaming a field changes that id and stops previously
 * serialized instances from being read back.
 */
public class ChooseServiceBean implements Serializable {
    private String address;
    private String addressId;
    private String qcUrl;//质控
    private String satisUrl;//满意度
    private String repairUrl;//报修
    private String engineerUrl;//工程
    private String cleanUrl;//保洁
    private String securityUrl;//保安
    /**
     * A primitive int, so it reads 0 when never set; an unset count cannot be told apart from a
     * real zero.
     */
    private int qcNum;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getQcUrl() {
        return qcUrl;
    }

    public void setQcUrl(String qcUrl) {
        this.qcUrl = qcUrl;
    }

    public String getSatisUrl() {
        return satisUrl;
    }

    public void setSatisUrl(String satisUrl) {
        this.satisUrl = satisUrl;
    }

    public String getRepairUrl() {
        return repairUrl;
    }

    public void setRepairUrl(String repairUrl) {
        this.repairUrl = repairUrl;
    }

    public String getEngineerUrl() {
        return engineerUrl;
    }

    public void setEngineerUrl(String engineerUrl) {
        this.engineerUrl = engineerUrl;
    }

    public String getCleanUrl() {
        return cleanUrl;
    }

    public void setCleanUrl(String cleanUrl) {
        this.cleanUrl = cleanUrl;
    }

    public String getSecurityUrl() {
        return securityUrl;
    }

    public void setSecurityUrl(String securityUrl) {
        this.securityUrl = securityUrl;
    }

    public int getQcNum() {
        return qcNum;
    }

    public void setQcNum(int qcNum) {
        this.qcNum = qcNum;
    }
}
