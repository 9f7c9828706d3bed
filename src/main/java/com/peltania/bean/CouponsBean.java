/*
 * Describes one coupon held by a user: dates, how it was issued, status flags and display data.
 * The flags mix string codes such as is_send and is_use with int codes such as is_satisfy and
 * is_receive, so each must be compared with the right type, e.g. "1".equals(getIs_use()) but
 * getIs_receive() == 1. Accessors only store and return values, with no range checks on the codes
 * listed beside the fields.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CouponsBean implements Serializable {
    /**
     * All dates here are strings; nothing parses them or keeps begin before end.
     */
    private String expire_begin;//失效开始日期。
    private String expire_end;// 失效结束日期。
    /**
     * Held as a string code, so a value outside the listed ones is stored unchanged.
     */
    private String receive_mode;//接收方式 0-系统赠送，1-指定日期赠送，2-指定会员级别赠送，3-注销卡赠送，4-生日赠送，5-用户在规定ID红包墙上领取。
    private String auto_type;// 0-按购物百分比赠送，1-按购物金额赠送 。
    private String auto_value;
    private String add_time;
    private String is_send;// 是否已发送，0-未发送，1-已发送 。
    private String active;//是否激活，0-冻结，1-激活 。
    private String is_delete;// 是否已删除，0-未删除，1-已删除
    private String is_use;//是否可用，0-不可用，1-可用 。
    private String id;//唯一主键。
    private String coupon_name;//红包名称。
    private String amount;//抵用金额。
    private String valid_date;//生效日期;
    private String overdue_date;//过期日期；
    /**
     * Int fields default to 0, so an unset use_type reads as 0, the code listed for supporting
     * online payment.
     */
    private int use_type;//使用类型 0-支持在线支付，1-不支持在线支付 。
    private String remark;//备注描述。
    private String image;// 红包图片(原图)。
    /**
     * remain_date and surplus_percent are stored text; nothing here derives them from the valid
     * and overdue dates.
     */
    private String remain_date;//剩余天数。
    private String surplus_percent;//剩余的百分比
    private String effective_msg;//生效说明
    /**
     * The default of 0 matches neither 1 nor 2, so an unset coupon_amount can be told apart from
     * both kinds.
     */
    private int coupon_amount;// 1-优惠券  2-抵用券
    /**
     * Per its note, this only has meaning when coupon_amount is 1, but the bean does not enforce
     * that; unset, it reads as 0, the first listed code.
     */
    private int coupon_type;// 优惠券才有0-满减券，1-折扣券，2-免邮券，3-赠品券  4、无门槛券
    /**
     * Unset reads as 0, which the listed codes define as not meeting the conditions, so a missing
     * value looks like an unmet condition.
     */
    private int is_satisfy;// 是否满足使用条件0-不满足   1-满足
    /**
     * Likewise, unset reads as 0, the code for cannot be claimed.
     */
    private int is_receive;// 是否可以领取0-不能领取   1-可以领取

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

    public String getReceive_mode() {
        return receive_mode;
    }

    public void setReceive_mode(String receive_mode) {
        this.receive_mode = receive_mode;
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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getId() {
        return id;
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

    public int getUse_type() {
        return use_type;
    }

    public void setUse_type(int use_type) {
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

    public String getRemain_date() {
        return remain_date;
    }

    public void setRemain_date(String remain_date) {
        this.remain_date = remain_date;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public String getSurplus_percent() {
        return surplus_percent;
    }

    public void setSurplus_percent(String surplus_percent) {
        this.surplus_percent = surplus_percent;
    }

    public String getEffective_msg() {
        return effective_msg;
    }

    public void setEffective_msg(String effective_msg) {
        this.effective_msg = effective_msg;
    }

    @Override
    public String toString() {
        // Prints all 25 fields; coupon_amount is quoted although it is an int, so it shows as
        // coupon_amount='2'.
        return "CouponsBean{" +
                "expire_begin='" + expire_begin + '\'' +
                ", expire_end='" + expire_end + '\'' +
                ", receive_mode='" + receive_mode + '\'' +
                ", auto_type='" + auto_type + '\'' +
                ", auto_value='" + auto_value + '\'' +
                ", add_time='" + add_time + '\'' +
                ", is_send='" + is_send + '\'' +
                ", active='" + active + '\'' +
                ", is_delete='" + is_delete + '\'' +
                ", is_use='" + is_use + '\'' +
                ", id='" + id + '\'' +
                ", coupon_name='" + coupon_name + '\'' +
                ", amount='" + amount + '\'' +
                ", valid_date='" + valid_date + '\'' +
                ", overdue_date='" + overdue_date + '\'' +
                ", use_type=" + use_type +
                ", remark='" + remark + '\'' +
                ", image='" + image + '\'' +
                ", remain_date='" + remain_date + '\'' +
                ", coupon_amount='" + coupon_amount + '\'' +
                ", coupon_type=" + coupon_type +
                ", is_receive=" + is_receive +
                ", surplus_percent='" + surplus_percent + '\'' +
                ", effective_msg='" + effective_msg + '\'' +
                ", is_satisfy=" + is_satisfy +
                '}';
    }

    /**
     * These is_satisfy accessors sit after toString but behave like all the others.
     */
    public int getIs_satisfy() {
        return is_satisfy;
    }

    public void setIs_satisfy(int is_satisfy) {
        this.is_satisfy = is_satisfy;
    }
}
