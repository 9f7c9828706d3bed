/*
 * Holds login credentials and related identifiers (platform code, job number, card number) over
 * BaseUploadBean's common fields, all as plain strings.
 */
package com.peltania.request;

/**
 * 登录上传，同时作为本地保存的登录信息（SharedXmlUtil getLoginInfo/putLoginInfo）
 */
public class CloudLoginUploadBean2 extends BaseUploadBean {
    private String account;
    private String passwd;
    private String platform_code;
    private String job_number;
    private String card_num;

    /**
     * Leaves all five fields null, to be filled through the setters.
     */
    public CloudLoginUploadBean2() {
    }

    /**
     * Sets only account and passwd; platform_code, job_number and card_num stay null until set,
     * and passwd is stored exactly as passed.
     */
    public CloudLoginUploadBean2(String account, String passwd) {
        this.account = account;
        this.passwd = passwd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getJob_number() {
        return job_number;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
}
