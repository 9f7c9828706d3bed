/*
 * Collects a car-wash order: amount, paid money, flowers and coupon applied, plate number, brand,
 * colour, parking bay, arrival time, trade type and a remark. Money and counts are kept as strings
 * with no parsing or range checks, so each holds exactly the text the caller set. serve_code is
 * the only field with a starting value.
 */
package com.peltania.request;

/**
 洗车下单传入
 */
public class CleanCarUploadBean extends BaseUploadBean {
    /**
     * amount, money_paid and flower_num are independent fields. Nothing here derives one from the
     * others, so keeping them consistent when a coupon or flowers apply rests with whoever fills
     * the bean.
     */
    private String amount;/* 支付金额 */
    private String money_paid;
    private String flower_num;//使用的鲜花个数
    private String coupon_id;//优惠券id
    private String car_sn;/* 车牌号码 */
    private String car_brand;/* 车品牌 */
    private String car_color;/* 车颜色 */
    private String car_position;/* 车位号 */
    private String take_time;/* 到场时间（即预约时间） */
    /**
     * serve_code starts as "washing_px", so a new bean is already typed as a car wash.
     * setServe_code can replace it, including with null.
     */
    private String serve_code = "washing_px";//交易类型，洗车是washing_px
    private String remark;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCar_sn() {
        return car_sn;
    }

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getCar_position() {
        return car_position;
    }

    public void setCar_position(String car_position) {
        this.car_position = car_position;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getServe_code() {
        return serve_code;
    }

    public void setServe_code(String serve_code) {
        this.serve_code = serve_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(String flower_num) {
        this.flower_num = flower_num;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    @Override
    public String toString() {
        // Lists all eleven fields declared in this class and none of the inherited base fields.
        return "OrderCleanCarUploadBean{" +
                "amount='" + amount + '\'' +
                ", money_paid='" + money_paid + '\'' +
                ", flower_num='" + flower_num + '\'' +
                ", coupon_id='" + coupon_id + '\'' +
                ", car_sn='" + car_sn + '\'' +
                ", car_brand='" + car_brand + '\'' +
                ", car_color='" + car_color + '\'' +
                ", car_position='" + car_position + '\'' +
                ", take_time='" + take_time + '\'' +
                ", serve_code='" + serve_code + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
