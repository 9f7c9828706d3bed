/*
 * Holds one canteen's ordering entry settings as plain serializable state. These are flag and text
 * fields, delivery and dine-in time windows, the ordering notice, and lists of delivery time
 * beans, extra-meal delivery slots, subordinate hospitals and lunch-box entries. Every field is
 * read and written only through its matching getter and setter, with no checks or conversion, so
 * callers decide what each string flag means. toString concatenates all of the fields, quoting
 * strings and printing lists through their own toString.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also writes its four lists and their elements, so DistributionTimeBean,
 * PeiSongTime, HospitalChildBean, LunchBoxBean and the concrete list classes in use must be
 * serializable, or writeObject throws NotSerializableException. No serialVersionUID is declared,
 * so changing the fields changes the derived id and breaks reading older serialized data.
 */
public class YijiaEnterBean implements Serializable{
    private String hospital_regist_attr;//用户注册是否写入教职工
    private String time_solt;//	时间段类型
    /**
     * The setter stores the caller's list itself, not a copy, so later edits to that list show up
     * here, and the getter hands back the same object, letting callers change this bean's contents
     * through it.
     */
    private List<DistributionTimeBean> book_new_distribution_time;//	新时间段配送
    private List<PeiSongTime> distribution_list;//加餐配送时间段
    private String canteen_notice;//订餐须知
    /**
     * This field, service_open, canteen_lobby and is_epay are free text; which values count as on
     * or off is not decided in this class.
     */
    private String is_week;//是否周末订餐入口
    private String lunch_box;//午餐卡
    private String service_open;//食堂是否开通外送
    private String delivery_costs;//食堂外送费
    private String service_time_one;//食堂外送时间段1
    private String service_time_two;//食堂外送时间段2
    private String lobby_time_one;//食堂大堂用餐时间段1
    private String lobby_time_two;//食堂大堂用餐时间段2
    private String canteen_lobby;//大堂用餐是否可用
    private String canteen_lobby_rmark;//大堂用餐不可用备注
    private String type;// 老师和学生标识
    private String is_epay;//电子订餐是否开启
    /**
     * The only primitive field: it defaults to 0 until set, while every String field and list
     * starts as null.
     */
    private int is_upload_photo;//是否上传照片
    private String build_card_instruction;//建卡须知模板
    private String function_title;//建卡功能标题
    /**
     * Held as text; converting it to a number of minutes is left to the reader, and a non-numeric
     * value is not rejected here.
     */
    private String advance_time;//非实时订单必须提前的时间（分钟）
    private String function_url;//H5的功能地址

    /**
     * These three carry no description, but they travel through serialization and toString like
     * every other field.
     */
    private String epay_discount;
    private String delivery_time;
    private String sup_app_survey;
    /**
     * Null until its setter is called, so a caller that iterates it needs its own null check.
     */
    private List<HospitalChildBean> hospital_subordinate;//下属医院（食堂）列表
    /**
     * Starts as an empty string rather than null, so calling the getter before any set returns a
     * non-null value; passing null to the setter drops that default.
     */
    private String hospital_subordinate_id = "";
    private List<LunchBoxBean> lunch_box_list;


    public List<DistributionTimeBean> getBook_new_distribution_time() {
        return book_new_distribution_time;
    }

    public void setBook_new_distribution_time(List<DistributionTimeBean> book_new_distribution_time) {
        this.book_new_distribution_time = book_new_distribution_time;
    }

    public String getFunction_url() {
        return function_url;
    }

    public void setFunction_url(String function_url) {
        this.function_url = function_url;
    }

    public String getAdvance_time() {
        return advance_time;
    }

    public void setAdvance_time(String advance_time) {
        this.advance_time = advance_time;
    }

    public String getBuild_card_instruction() {
        return build_card_instruction;
    }

    public void setBuild_card_instruction(String build_card_instruction) {
        this.build_card_instruction = build_card_instruction;
    }

    public String getLunch_box() {
        return lunch_box;
    }

    public void setLunch_box(String lunch_box) {
        this.lunch_box = lunch_box;
    }

    public String getIs_epay() {
        return is_epay;
    }

    public void setIs_epay(String is_epay) {
        this.is_epay = is_epay;
    }

    public String getFunction_title() {
        return function_title;
    }

    public void setFunction_title(String function_title) {
        this.function_title = function_title;
    }

    public String getTime_solt() {
        return time_solt;
    }

    public void setTime_solt(String time_solt) {
        this.time_solt = time_solt;
    }

    public List<PeiSongTime> getDistribution_list() {
        return distribution_list;
    }

    public void setDistribution_list(List<PeiSongTime> distribution_list) {
        this.distribution_list = distribution_list;
    }

    public String getCanteen_notice() {
        return canteen_notice;
    }

    public void setCanteen_notice(String canteen_notice) {
        this.canteen_notice = canteen_notice;
    }

    public String getIs_week() {
        return is_week;
    }

    public void setIs_week(String is_week) {
        this.is_week = is_week;
    }

    public String getService_open() {
        return service_open;
    }

    public void setService_open(String service_open) {
        this.service_open = service_open;
    }

    public String getDelivery_costs() {
        return delivery_costs;
    }

    public void setDelivery_costs(String delivery_costs) {
        this.delivery_costs = delivery_costs;
    }

    public String getService_time_one() {
        return service_time_one;
    }

    public void setService_time_one(String service_time_one) {
        this.service_time_one = service_time_one;
    }

    public String getService_time_two() {
        return service_time_two;
    }

    public void setService_time_two(String service_time_two) {
        this.service_time_two = service_time_two;
    }

    public String getLobby_time_one() {
        return lobby_time_one;
    }

    public void setLobby_time_one(String lobby_time_one) {
        this.lobby_time_one = lobby_time_one;
    }

    public String getLobby_time_two() {
        return lobby_time_two;
    }

    public void setLobby_time_two(String lobby_time_two) {
        this.lobby_time_two = lobby_time_two;
    }

    public String getCanteen_lobby() {
        return canteen_lobby;
    }

    public void setCanteen_lobby(String canteen_lobby) {
        this.canteen_lobby = canteen_lobby;
    }

    public String getCanteen_lobby_rmark() {
        return canteen_lobby_rmark;
    }

    public void setCanteen_lobby_rmark(String canteen_lobby_rmark) {
        this.canteen_lobby_rmark = canteen_lobby_rmark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_upload_photo() {
        return is_upload_photo;
    }

    public void setIs_upload_photo(int is_upload_photo) {
        this.is_upload_photo = is_upload_photo;
    }

    /**
     * Builds the text by plain concatenation over all 28 fields, so a null field prints as null
     * and no field is skipped; lists expand through their elements' toString, which can make the
     * output long.
     */
    @Override
    public String toString() {
        return "YijiaEnterBean{" +
                "hospital_regist_attr='" + hospital_regist_attr + '\'' +
                ", time_solt='" + time_solt + '\'' +
                ", book_new_distribution_time=" + book_new_distribution_time +
                ", distribution_list=" + distribution_list +
                ", canteen_notice='" + canteen_notice + '\'' +
                ", is_week='" + is_week + '\'' +
                ", lunch_box='" + lunch_box + '\'' +
                ", service_open='" + service_open + '\'' +
                ", delivery_costs='" + delivery_costs + '\'' +
                ", service_time_one='" + service_time_one + '\'' +
                ", service_time_two='" + service_time_two + '\'' +
                ", lobby_time_one='" + lobby_time_one + '\'' +
                ", lobby_time_two='" + lobby_time_two + '\'' +
                ", canteen_lobby='" + canteen_lobby + '\'' +
                ", canteen_lobby_rmark='" + canteen_lobby_rmark + '\'' +
                ", type='" + type + '\'' +
                ", is_epay='" + is_epay + '\'' +
                ", is_upload_photo=" + is_upload_photo +
                ", build_card_instruction='" + build_card_instruction + '\'' +
                ", function_title='" + function_title + '\'' +
                ", advance_time='" + advance_time + '\'' +
                ", function_url='" + function_url + '\'' +
                ", epay_discount='" + epay_discount + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", sup_app_survey='" + sup_app_survey + '\'' +
                ", hospital_subordinate=" + hospital_subordinate +
                ", hospital_subordinate_id='" + hospital_subordinate_id + '\'' +
                ", lunch_box_list=" + lunch_box_list +
                '}';
    }

    public String getEpay_discount() {
        return epay_discount;
    }

    public void setEpay_discount(String epay_discount) {
        this.epay_discount = epay_discount;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getHospital_regist_attr() {
        return hospital_regist_attr;
    }

    public void setHospital_regist_attr(String hospital_regist_attr) {
        this.hospital_regist_attr = hospital_regist_attr;
    }

    public String getSup_app_survey() {
        return sup_app_survey;
    }

    public void setSup_app_survey(String sup_app_survey) {
        this.sup_app_survey = sup_app_survey;
    }

    public List<HospitalChildBean> getHospital_subordinate() {
        return hospital_subordinate;
    }

    public void setHospital_subordinate(List<HospitalChildBean> hospital_subordinate) {
        this.hospital_subordinate = hospital_subordinate;
    }

    public String getHospital_subordinate_id() {
        return hospital_subordinate_id;
    }

    public void setHospital_subordinate_id(String hospital_subordinate_id) {
        this.hospital_subordinate_id = hospital_subordinate_id;
    }

    /**
     * Returns null if never set, unlike hospital_subordinate_id, which has a non-null default.
     */
    public List<LunchBoxBean> getLunch_box_list() {
        return lunch_box_list;
    }

    public void setLunch_box_list(List<LunchBoxBean> lunch_box_list) {
        this.lunch_box_list = lunch_box_list;
    }
}
