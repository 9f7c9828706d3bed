/*
 * Carries the fields of an account-freeze request on top of the client time, token and base
 * identity fields it inherits from ClientTokenUploadBean. Callers fill it through the setters.
 * Apart from remark, every field starts null, so anything not set stays null.
 */
package com.peltania.request;

/**
 账号冻结
 */
public class AccountFreezeUploadBean extends ClientTokenUploadBean {

    private String enterprise_user_id;
    private String account_no;//绑定的第三方账号
    private String freeze_type;//冻结类型
    private String platform_code;
    private String enterprise_third_id;//企业第三方信息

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

    public String getFreeze_type() {
        return freeze_type;
    }

    public void setFreeze_type(String freeze_type) {
        this.freeze_type = freeze_type;
    }

    public String getEnterprise_user_id() {
        return enterprise_user_id;
    }

    public void setEnterprise_user_id(String enterprise_user_id) {
        this.enterprise_user_id = enterprise_user_id;
    }

    /**
     * remark starts as a fixed non-empty text, so a request built without calling setRemark still
     * carries a freeze reason. setRemark(null) clears it.
     */
    private String remark = "测试挂失";//用于说明冻结原因
    private String mobile;
    private String v_code;//验证码
    /**
     * pay_password and v_code are plain strings with no checks. The class does not override
     * toString, so the inherited BaseUploadBean.toString prints only the four base identity
     * fields.
     */
    private String pay_password;//支付密码

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getV_code() {
        return v_code;
    }

    public void setV_code(String v_code) {
        this.v_code = v_code;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }
}
