/*
 * Bundles user, hospital, canteen, device, platform, version, account, phone and timestamp values
 * as text, with one plain getter and setter per field. Only devicetype starts with a value,
 * "android"; every other field is null until set. Unlike most beans here it does not implement
 * Serializable, so it cannot go through Java serialization as is.
 */
package com.peltania.bean;

public class InformationH5 {

    /*
     * H5数据类型
     */

    private String user_id;
    private String canteen_type;
    private String hospital_id;
    /**
     * The initializer runs at construction, so a new instance already reports "android";
     * setDevicetype replaces it, and passing null clears it.
     */
    private String devicetype="android";
    private String platform;  //平台
    private String version_number;  //ios or Android版本号
    private String version_stage;  //ios or Android版本阶段
    private String account_no;  //当前登录账号
    /**
     * vnumber is stored apart from version_number; this class keeps no link between them, so each
     * must be set on its own.
     */
    private String vnumber;
    private String apply;

    /**
     * type, webview and content_from are free text, with no allowed set of values enforced here.
     */
    private String type;
    private String webview; //H5 webview
    /**
     * The timestamp is text, so its unit and format come from whoever sets it; nothing here reads
     * a clock or parses it.
     */
    private String timestamp;
    private String phone;  //用户当前登录手机号
    private String content_from;

    @Override
    public String toString() {
        // Prints all fields in declaration order with each value quoted, so a fresh instance shows
        // 'android' for devicetype and 'null' for the others.
        return "InformationH5{" +
                "user_id='" + user_id + '\'' +
                ", canteen_type='" + canteen_type + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", devicetype='" + devicetype + '\'' +
                ", platform='" + platform + '\'' +
                ", version_number='" + version_number + '\'' +
                ", version_stage='" + version_stage + '\'' +
                ", account_no='" + account_no + '\'' +
                ", vnumber='" + vnumber + '\'' +
                ", apply='" + apply + '\'' +
                ", type='" + type + '\'' +
                ", webview='" + webview + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", phone='" + phone + '\'' +
                ", content_from='" + content_from + '\'' +
                '}';
    }

    public String getContent_from() {
        return content_from;
    }

    public void setContent_from(String content_from) {
        this.content_from = content_from;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }

    public String getVersion_stage() {
        return version_stage;
    }

    public void setVersion_stage(String version_stage) {
        this.version_stage = version_stage;
    }

    public String getCanteen_type() {
        return canteen_type;
    }

    public void setCanteen_type(String canteen_type) {
        this.canteen_type = canteen_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getDevicetype() {
        return devicetype;
    }

    /**
     * No check is made, so any string, including null or an empty one, overwrites the default.
     */
    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getVnumber() {
        return vnumber;
    }

    public void setVnumber(String vnumber) {
        this.vnumber = vnumber;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebview() {
        return webview;
    }

    public void setWebview(String webview) {
        this.webview = webview;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
