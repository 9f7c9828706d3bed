/*
 * Holds the tenantCode used to fetch the repair projects to choose from.
 */
package com.peltania.cloud.uploadbean;

/**
 * 报修选择项目
 */
public class RepairProjUploadBean {
    private String tenantCode;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
