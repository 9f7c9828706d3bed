/*
 * Describes a coupon offered for claiming or exchange: face value, dates, usage codes, stock and
 * limits, points cost and images. Compared with CouponsBean, use_type and coupon_type are strings
 * here, and coupon_amount is an int noted as a minimum amount rather than a kind code, so values
 * cannot be copied across without conversion. Counts such as quantity, flower_number,
 * limited_number and user_coupon_count are ints, while effective_days and all_flower_number are
 * strings. Accessors only store and return, and nothing keeps the counts consistent with one
 * another.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CouponsMallBean implements Serializable {
    private String id;
    private String coupon_name;//红包名称。
    private String amount;//抵用金额。
    /**
     * An unset value reads as 0, since int fields default to zero.
     */
    private int coupon_amount;// 优惠券最小抵用金额。
    private String expire_begin;//失效开始日期。
    private String expire_end;// 失效结束日期。
    private String valid_date;//生效日期;
    private String overdue_date;//过期日期；
    /**
     * A string code here, whereas CouponsBean holds the same codes in an int.
     */
    private String use_type;//使用类型 0-支持在线支付，1-不支持在线支付。
    private String remark;//备注描述。
    private String image;// 红包图片(原图)。
    private String auto_type;// 0-按购物百分比赠送，1-按购物金额赠送 ;
    private String auto_value;
    /**
     * String code, stored unchanged even when it falls outside the listed values.
     */
    private String coupon_type;// 0-满减券，1-折扣券，2-免邮券，3-赠品券
    private String coupon_condition;// 使用条件
    /**
     * quantity, limited_number and user_coupon_count are independent ints: a limited_number of 3
     * with a user_coupon_count of 1 is kept exactly as given, and nothing recomputes one from
     * another.
     */
    private int quantity;// 数量
    /**
     * Holds the day count as text, so adding it to a date requires parsing first.
     */
    private String effective_days;// 领取之日起n天有效
    /**
     * Per-coupon points cost as an int, while all_flower_number is a string, so totalling or
     * comparing the two needs conversion.
     */
    private int flower_number;// 兑换所需积分数
    private int limited_number;// 限领数量
    /**
     * These three are separate strings with no rule here for choosing among them; callers pick the
     * one to use.
     */
    private String coupon_original;// 活动原价
    private String received_original;// 已领原价
    private String complete_original;// 抢领完了原价
    private int user_coupon_count;// 用户还可以领多少张
    private String coupon_original_thumb;// 缩略图
    private String all_flower_number;//所有优惠券积分

    @Override
    public String toString() {
        // Lists every field except all_flower_number, and quotes int values too, e.g.
        // quantity='5'.
        return "CouponsMallBean{" +
                "id='" + id + '\'' +
                ", coupon_name='" + coupon_name + '\'' +
                ", amount='" + amount + '\'' +
                ", coupon_amount='" + coupon_amount + '\'' +
                ", expire_begin='" + expire_begin + '\'' +
                ", expire_end='" + expire_end + '\'' +
                ", valid_date='" + valid_date + '\'' +
                ", overdue_date='" + overdue_date + '\'' +
                ", use_type='" + use_type + '\'' +
                ", remark='" + remark + '\'' +
                ", image='" + image + '\'' +
                ", auto_type='" + auto_type + '\'' +
                ", auto_value='" + auto_value + '\'' +
                ", coupon_type='" + coupon_type + '\'' +
                ", coupon_condition='" + coupon_condition + '\'' +
                ", quantity='" + quantity + '\'' +
                ", effective_days='" + effective_days + '\'' +
                ", flower_number='" + flower_number + '\'' +
                ", limited_number='" + limited_number + '\'' +
                ", coupon_original='" + coupon_original + '\'' +
                ", received_original='" + received_original + '\'' +
                ", complete_original='" + complete_original + '\'' +
                ", user_coupon_count='" + user_coupon_count + '\'' +
                ", coupon_original_thumb='" + coupon_original_thumb + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    /**
     * The all_flower_number accessors sit between the id getter and setter; their position has no
     * effect.
     */
    public String getAll_flower_number() {
        return all_flower_number;
    }

    public void setAll_flower_number(String all_flower_number) {
        this.all_flower_number = all_flower_number;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getExpire_begin() {
        return expire_begin;
    }

    public void setExpire_begin(String expire_begin) {
        this.expire_begin = expire_begin;
    }

    public String getExpire_end() {
        return expire_end;
    }

    public void setExpire_end(String expire_end) {
        this.expire_end = expire_end;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getOverdue_date() {
        return overdue_date;
    }

    public void setOverdue_date(String overdue_date) {
        this.overdue_date = overdue_date;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAuto_type() {
        return auto_type;
    }

    public void setAuto_type(String auto_type) {
        this.auto_type = auto_type;
    }

    public String getAuto_value() {
        return auto_value;
    }

    public void setAuto_value(String auto_value) {
        this.auto_value = auto_value;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_condition() {
        return coupon_condition;
    }

    public void setCoupon_condition(String coupon_condition) {
        this.coupon_condition = coupon_condition;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getEffective_days() {
        return effective_days;
    }

    public void setEffective_days(String effective_days) {
        this.effective_days = effective_days;
    }

    public int getFlower_number() {
        return flower_number;
    }

    public void setFlower_number(int flower_number) {
        this.flower_number = flower_number;
    }

    public int getLimited_number() {
        return limited_number;
    }

    public void setLimited_number(int limited_number) {
        this.limited_number = limited_number;
    }

    public String getCoupon_original() {
        return coupon_original;
    }

    public void setCoupon_original(String coupon_original) {
        this.coupon_original = coupon_original;
    }

    public String getReceived_original() {
        return received_original;
    }

    public void setReceived_original(String received_original) {
        this.received_original = received_original;
    }

    public String getComplete_original() {
        return complete_original;
    }

    public void setComplete_original(String complete_original) {
        this.complete_original = complete_original;
    }

    public int getUser_coupon_count() {
        return user_coupon_count;
    }

    public void setUser_coupon_count(int user_coupon_count) {
        this.user_coupon_count = user_coupon_count;
    }

    public String getCoupon_original_thumb() {
        return coupon_original_thumb;
    }

    public void setCoupon_original_thumb(String coupon_original_thumb) {
        this.coupon_original_thumb = coupon_original_thumb;
    }
}
