/*
 * Sends a single code string on top of BaseUploadBean's common fields.
 */
package com.peltania.request;

/**
 * 获取收款码
 */
public class BillQueryRequest extends BaseUploadBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
