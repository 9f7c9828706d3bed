/*
 * Gathers a mobile number and verification code with a third-party identity (open_id, unionid,
 * provider name) and profile and device details, for binding an external login to a user. It
 * declares its own private user_id, which the overridden accessors read and write in place of the
 * inherited public field. third_name starts as "wx"; every other field starts null until set.
 */
package com.peltania.request;

/**
 绑定用户数据
 */
public class BindOpenUserUploadBean extends BaseUploadBean {

    /**
     * This field hides BaseUploadBean's public user_id. A value stored through setUser_id does not
     * reach the base field, and code that reads user_id through a BaseUploadBean reference gets
     * the base copy instead.
     */
    private String user_id;
    private String mobile;
    private String v_code;

    /**
     * Overriding both accessors keeps reads and writes on this class's field, so a caller holding
     * a BaseUploadBean reference still reaches this copy through the methods.
     */
    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSource_client() {
        return source_client;
    }

    public void setSource_client(String source_client) {
        this.source_client = source_client;
    }

    public String getSource_os() {
        return source_os;
    }

    public void setSource_os(String source_os) {
        this.source_os = source_os;
    }

    public String getSource_os_ver() {
        return source_os_ver;
    }

    public void setSource_os_ver(String source_os_ver) {
        this.source_os_ver = source_os_ver;
    }

    public String getSource_device() {
        return source_device;
    }

    public void setSource_device(String source_device) {
        this.source_device = source_device;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    private String open_id;
    private String unionid;
    /**
     * third_name defaults to "wx", so a bind request names that provider unless setThird_name
     * replaces it. Passing null removes it.
     */
    private String third_name = "wx";
    private String nickname;
    private String gender;
    private String avatar;
    private String source_client;
    private String source_os;
    private String source_os_ver;
    private String source_device;
    private String location;
    private String other_info;

    @Override
    public String toString() {
        // Prints this class's own user_id rather than the base field, and lists every field this
        // class declares. The inherited hospital, version and block fields are left out.
        return "BindOpenUserUploadBean{" +
                "user_id='" + user_id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", v_code='" + v_code + '\'' +
                ", open_id='" + open_id + '\'' +
                ", third_name='" + third_name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", avatar='" + avatar + '\'' +
                ", source_client='" + source_client + '\'' +
                ", source_os='" + source_os + '\'' +
                ", source_os_ver='" + source_os_ver + '\'' +
                ", source_device='" + source_device + '\'' +
                ", location='" + location + '\'' +
                ", other_info='" + other_info + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

}
