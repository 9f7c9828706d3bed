/*
 * Holds the same account lookup fields as EnterpriseAccountInfoUploadBean plus enterprise_user_id,
 * and extends ClientTokenUploadBean for the client time and token.
 */
package com.peltania.request;

/**
 查询绑定第三方账号信息
 */
public class EnterpriseAccountUploadBean extends ClientTokenUploadBean {

    /**
     * platform_code starts as "PLCODE", so beans of this class carry a platform code even if the
     * caller never sets one. The copy in the info bean starts null.
     */
    private String platform_code = "PLCODE";

    private String account_no;//绑定的第三方账号
    private String enterprise_third_id;

    private String enterprise_user_id;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getEnterprise_third_id() {
        return enterprise_third_id;
    }

    public void setEnterprise_third_id(String enterprise_third_id) {
        this.enterprise_third_id = enterprise_third_id;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getEnterprise_user_id() {
        return enterprise_user_id;
    }

    public void setEnterprise_user_id(String enterprise_user_id) {
        this.enterprise_user_id = enterprise_user_id;
    }
}
