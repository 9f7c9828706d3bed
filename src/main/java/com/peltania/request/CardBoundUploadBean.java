/*
 * Request bean for binding a card account. It carries mobile, password, real name, account number
 * and a v_code, plus remark and platform_code, which start with preset non-empty defaults. All
 * fields are plain strings with no checks. toString hides the two secret values and prints the
 * rest as they are.
 */
package com.peltania.request;

public class CardBoundUploadBean extends BaseUploadBean {
    private String mobile;
    private String password;
    private String real_name;
    private String account_no;
    private String v_code;
    /**
     * Both defaults stay in place until a setter replaces them. Passing null clears them.
     */
    private String remark = "测试";
    private String platform_code = "PLCODE";


    @Override
    public String toString() {
        // password and account_no print as *** when set and as null when unset, so a log shows
        // whether they were filled without revealing them. mobile, real_name and v_code are
        // printed in full.
        return "CardBoundUploadBean{" +
                "mobile='" + mobile + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", real_name='" + real_name + '\'' +
                ", account_no='" + (account_no == null ? null : "***") + '\'' +
                ", v_code='" + v_code + '\'' +
                ", remark='" + remark + '\'' +
                ", platform_code='" + platform_code + '\'' +
                '}';
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getV_code() {
        return v_code;
    }

    public void setV_code(String v_code) {
        this.v_code = v_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }
}
