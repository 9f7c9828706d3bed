/*
 * Carries the bound third-party account number, platform code and enterprise third-party id for an
 * account-info lookup, on top of the inherited client time, token and base fields. Unlike
 * EnterpriseAccountUploadBean, platform_code has no default here, so it stays null unless
 * setPlatform_code is called.
 */
package com.peltania.request;

/**
 查询绑定第三方账号信息
 */
public class EnterpriseAccountInfoUploadBean extends ClientTokenUploadBean {


    private String account_no;//绑定的第三方账号
    private String platform_code;
    private String enterprise_third_id;

    public String getEnterprise_third_id() {
        return enterprise_third_id;
    }

    public void setEnterprise_third_id(String enterprise_third_id) {
        this.enterprise_third_id = enterprise_third_id;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }
}
