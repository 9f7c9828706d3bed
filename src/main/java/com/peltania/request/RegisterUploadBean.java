/*
 * Gathers what a registration request can carry: mobile, verification code and password, real
 * name, job number, referrer mobile, platform code, client time, package and get-way codes, user
 * type, third-party ids and profile and device details. Callers either use the no-argument
 * constructor and then the setters, or use the three-argument constructor for mobile, code and
 * password and then set the rest. It hides the base hospital_id with its own field and declares
 * client_time itself instead of extending ClientTokenUploadBean.
 */
package com.peltania.request;

public class RegisterUploadBean extends BaseUploadBean {
    private String nickname;
    private String gender;
    private String avatar;
    private String source_client;
    private String source_os;
    private String source_os_ver;
    private String source_device;
    private String location;
    private String other_info;
    private String unionid;

    /**
     * Leaves every field null except package_id and get_way, which keep their defaults.
     */
    public RegisterUploadBean() {
    }

    /**
     * Sets only mobile, v_code and passwd. package_id and get_way still hold their defaults
     * because field initializers run before the constructor body, and all other fields stay null.
     */
    public RegisterUploadBean(String mobile, String v_code, String passwd) {
        this.mobile = mobile;
        this.v_code = v_code;
        this.passwd = passwd;
    }

    /**
     * mobile, v_code and passwd are plain strings with no format checks; the constructor and the
     * setters store them as given.
     */
    private String mobile;
    private String v_code;
    private String passwd;
    private String real_name;
    private String job_num;
    private String recommend_mobile;
    private String platform_code;
    /**
     * client_time is declared here rather than inherited, so this bean has no e_token field.
     */
    private String client_time;
    /**
     * This private hospital_id hides the public one in BaseUploadBean. getHospital_id and
     * setHospital_id below use this copy, so a value written directly to the base field is not
     * returned by the getter.
     */
    private String hospital_id;
    /**
     * package_id starts as "75" and get_way as "2", and each bean carries these values unless the
     * matching setter replaces them.
     */
    private String package_id = "75";
    private String get_way = "2";
    private String user_type;
    private String open_id;
    private String third_name;


    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getGet_way() {
        return get_way;
    }

    public void setGet_way(String get_way) {
        this.get_way = get_way;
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

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    @Override
    public String getHospital_id() {
        return hospital_id;
    }

    @Override
    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getJob_num() {
        return job_num;
    }

    public void setJob_num(String job_num) {
        this.job_num = job_num;
    }

    public String getRecommend_mobile() {
        return recommend_mobile;
    }

    public void setRecommend_mobile(String recommend_mobile) {
        this.recommend_mobile = recommend_mobile;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getClient_time() {
        return client_time;
    }

    public void setClient_time(String client_time) {
        this.client_time = client_time;
    }

    @Override
    public String toString() {
        // Covers mobile, v_code, passwd, the package and get-way codes, user type, the third-party
        // ids and the profile and device fields. It leaves out real_name, job_num,
        // recommend_mobile, platform_code, client_time and hospital_id.
        return "RegisterUploadBean{" +
                "mobile='" + mobile + '\'' +
                ", v_code='" + v_code + '\'' +
                ", passwd='" + passwd + '\'' +
                ", package_id='" + package_id + '\'' +
                ", get_way='" + get_way + '\'' +
                ", user_type='" + user_type + '\'' +
                ", open_id='" + open_id + '\'' +
                ", unionid='" + unionid + '\'' +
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
                '}';
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
