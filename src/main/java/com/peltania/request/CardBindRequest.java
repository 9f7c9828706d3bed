/*
 * Holds the same four fields as AccountInfoRequest, namely account number, mobile, real name and
 * platform code, over the token fields of ClientTokenUploadBean, with no logic beyond getters and
 * setters.
 */
package com.peltania.request;

/**
 * e卡短信发送（支付服务器，数据整体加密上传）
 */
public class CardBindRequest extends ClientTokenUploadBean {
    private String account_no;//绑定的第三方账号
    private String mobile;
    private String real_name;
    /**
     * Unset fields stay null.
     */
    private String platform_code;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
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

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }
}
