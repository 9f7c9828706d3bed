/*
 * Holds the logged-in user's profile, position, vehicle, account and login token, every value as a
 * String. The id field carries the @c marker that TableBaseBean puts on its _id, and each field
 * has an @a naming its own key. It does not extend TableBaseBean, so it has no _id or userId of
 * its own. The accessors only store and return values, so no pair of related fields is kept
 * consistent here.
 */
package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.c;
import com.a.a.a.b.a.e;

import java.io.Serializable;

/**
 * 登录用户信息, stored by the user id
 */
@e(a = "UserInfoBean")
public class UserInfoBean implements Serializable {

    @c
    @a(a = "id")
    private String id;//用户id
    @a(a = "mobile")
    private String mobile;
    @a(a = "real_name")
    private String real_name;
    /**
     * Text, so compare it with "1" or "2" as strings. Any other value, including null, is neither.
     */
    @a(a = "gender")
    private String gender;//1男 2女
    /**
     * A string like every other field. Parse it before comparing ages, and expect null or empty
     * when unknown.
     */
    @a(a = "age")
    private String age;
    /**
     * The full avatar and its thumbnail are separate strings. Setting one leaves the other
     * unchanged.
     */
    @a(a = "avatar")
    private String avatar;
    @a(a = "avatar_thumb")
    private String avatar_thumb;
    /**
     * The hospital id and name are set independently, and nothing here checks that they match.
     */
    @a(a = "hospital_id")
    private String hospital_id;
    @a(a = "hospital_name")
    private String hospital_name;
    @a(a = "job_num")
    private String job_num;//工号
    /**
     * The department id and dm_name are likewise independent, so after a department change both
     * must be updated.
     */
    @a(a = "department_id")
    private String department_id;
    @a(a = "dm_name")
    private String dm_name;//科室名称
    @a(a = "job")
    private String job;
    /**
     * Together with job, this is what the "1" value of user_type describes as absent.
     */
    @a(a = "title")
    private String title;//职称
    @a(a = "plate_num")
    private String plate_num;//车牌号
    @a(a = "wechat_id")
    private String wechat_id;
    @a(a = "open_id")
    private String open_id;//绑定的微信openid
    /**
     * A count held as text. Parse it before adding to it; a null or empty value will not parse.
     */
    @a(a = "flower_num")
    private String flower_num;
    /**
     * Also a count held as text, with the same parsing caveat as flower_num.
     */
    @a(a = "point")
    private String point;
    @a(a = "device_type")
    private String device_type;
    @a(a = "user_type")
    private String user_type;//"1": 无职务/职称
    /**
     * No date format is enforced; the string is stored exactly as given.
     */
    @a(a = "employment_date")
    private String employment_date;
    @a(a = "account_no")
    private String account_no;//一卡通账号, empty until opened
    @a(a = "eh_single")
    private String eh_single;//登录凭证

    /**
     * Returns the key set through setId, or null on a freshly built object.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getJob_num() {
        return job_num;
    }

    public void setJob_num(String job_num) {
        this.job_num = job_num;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDm_name() {
        return dm_name;
    }

    public void setDm_name(String dm_name) {
        this.dm_name = dm_name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(String flower_num) {
        this.flower_num = flower_num;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getEmployment_date() {
        return employment_date;
    }

    public void setEmployment_date(String employment_date) {
        this.employment_date = employment_date;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    /**
     * Returns the stored login credential as given, with no expiry or validity check here.
     */
    public String getEh_single() {
        return eh_single;
    }

    public void setEh_single(String eh_single) {
        this.eh_single = eh_single;
    }
}
