/*
 * Carries one ride order as a mutable record: local keys, the external order number, route names,
 * addresses and coordinates, trip times, prices and deductions, payment and flow status, driver
 * details and flags. Every field declared here except is_sub is a String, so codes, amounts, times
 * and coordinates stay text, and any parsing or checking falls to the code that reads them. The
 * class extends TableBaseBean, so instances also carry whatever that base declares, yet toString
 * prints only the fields declared in this class and never calls super.toString(). Its own fields
 * start as null, or 0 for is_sub, and are filled through plain setters.
 */
package com.peltania.bean;

/**
 * No constructor, equals or hashCode is declared here, so an instance is built empty through the
 * implicit constructor and equality comes from TableBaseBean or its ancestors.
 */
public class DiDiOrderBean extends TableBaseBean {

    /**
     * id, order_sn and order_id are three separate identifiers. Nothing in this class derives one
     * from another, so each must be set on its own, and a lookup must use whichever one its source
     * filled.
     */
    private String id;
    private String order_sn;// 订单号
    private String user_id;// 用户id
    private String hospital_id;// 医院id
    /**
     * money_paid and total_price further down carry the same label but are separate fields that
     * nothing here keeps equal, so a reader must know which one the writer filled.
     */
    private String money_paid;// 订单金额
    /**
     * Four numbered deduction slots stored as text. No total or net amount is computed here, so a
     * caller combining them must parse each one and treat null as absent.
     */
    private String deduction1;
    private String deduction2;
    private String deduction3;
    private String deduction4;
    private String order_id;// 滴滴订单号
    private String city;
    private String type;
    /**
     * Kept as text, so leading zeros or a plus sign survive; no format check happens here, and the
     * same holds for driver_phone.
     */
    private String passenger_phone;
    private String start_name;
    private String start_address;
    private String end_name;
    private String end_address;
    /**
     * The three trip times are text with no format enforced, so any ordering or duration check
     * needs a parse first; each can be set or left null independently of the others.
     */
    private String departure_time;// 预约时间
    private String order_time;// 开始行程时间
    private String finish_time;// 结束行程时间
    /**
     * normal_distance is text, so arithmetic on it needs a parse and a null check first.
     */
    private String normal_distance;// 预估行程里程
    private String require_level;
    private String total_price;// 订单金额
    private String pay_type;// 支付方式
    /**
     * pay_status and flow_status are free text; no set of allowed values is enforced here, so any
     * string, null included, is stored and returned.
     */
    private String pay_status;// 支付状态
    private String flow_status;// 流转状态
    private String addtime;
    private String cancel_reason;//取消原因

    /**
     * subscribe_type and subscribe_time are independent; nothing requires subscribe_time to be set
     * when subscribe_type is.
     */
    private String subscribe_type;
    private String subscribe_time;

    private String driver_name;
    private String driver_phone;

    /**
     * Driver details are all text, including driver_order_count, so a count read from here must be
     * parsed before any arithmetic.
     */
    private String driver_num;
    private String driver_car_type;
    private String driver_card;
    private String driver_avatar;
    private String driver_order_count;
    private String driver_level;

    /**
     * Coordinates come as longitude and latitude pairs held as text. Nothing checks that both
     * halves of a pair are set or in range, so a reader has to parse and validate each pair
     * together.
     */
    private String dlng;//司机经度
    private String dlat;//司机纬度
    private String clng;//车辆经度
    private String clat;//车辆纬度
    private String flng;//出发地址经度
    private String flat;//出发地址纬度
    private String tlng;//到达地址经度
    private String tlat;//到达地址纬度

    /**
     * Stored and printed as is, with no structure imposed here, so toString carries its full text.
     */
    private String extra_info;//第三方扩展数据
    private String begin_charge_time;//开始收费时间
    private String third_no;//第三方流水

    /**
     * pay_time is text with no link to pay_status; nothing here updates one when the other
     * changes.
     */
    private String pay_time;
    private String remark;
    private String active;
    /**
     * is_delete is a String flag, not a boolean; getIs_delete and isIs_delete both return it
     * unchanged, and setIs_delete is its only writer.
     */
    private String is_delete;//订单是否删除

    private String flow_status_time_700;
    private String is_points;
    private String pay_third;//滴滴支付渠道
    /**
     * The only primitive field: an order whose is_sub was never set reads 0, which can't be told
     * apart from an explicit 0.
     */
    private int is_sub;//是否是第三方订单

    public String getIs_points() {
        return is_points;
    }

    public void setIs_points(String is_points) {
        this.is_points = is_points;
    }

    public String getFlow_status_time_700() {
        return flow_status_time_700;
    }

    public void setFlow_status_time_700(String flow_status_time_700) {
        this.flow_status_time_700 = flow_status_time_700;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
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

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getDeduction1() {
        return deduction1;
    }

    public void setDeduction1(String deduction1) {
        this.deduction1 = deduction1;
    }

    public String getDeduction2() {
        return deduction2;
    }

    public void setDeduction2(String deduction2) {
        this.deduction2 = deduction2;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassenger_phone() {
        return passenger_phone;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    public String getStart_name() {
        return start_name;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_name() {
        return end_name;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getNormal_distance() {
        return normal_distance;
    }

    public void setNormal_distance(String normal_distance) {
        this.normal_distance = normal_distance;
    }

    public String getRequire_level() {
        return require_level;
    }

    public void setRequire_level(String require_level) {
        this.require_level = require_level;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getFlow_status() {
        return flow_status;
    }

    public void setFlow_status(String flow_status) {
        this.flow_status = flow_status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getSubscribe_type() {
        return subscribe_type;
    }

    public void setSubscribe_type(String subscribe_type) {
        this.subscribe_type = subscribe_type;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getDriver_num() {
        return driver_num;
    }

    public void setDriver_num(String driver_num) {
        this.driver_num = driver_num;
    }

    public String getDriver_car_type() {
        return driver_car_type;
    }

    public void setDriver_car_type(String driver_car_type) {
        this.driver_car_type = driver_car_type;
    }

    public String getDriver_card() {
        return driver_card;
    }

    public void setDriver_card(String driver_card) {
        this.driver_card = driver_card;
    }

    public String getDriver_avatar() {
        return driver_avatar;
    }

    public void setDriver_avatar(String driver_avatar) {
        this.driver_avatar = driver_avatar;
    }

    public String getDriver_order_count() {
        return driver_order_count;
    }

    public void setDriver_order_count(String driver_order_count) {
        this.driver_order_count = driver_order_count;
    }

    public String getDriver_level() {
        return driver_level;
    }

    public void setDriver_level(String driver_level) {
        this.driver_level = driver_level;
    }

    public String getDlng() {
        return dlng;
    }

    public void setDlng(String dlng) {
        this.dlng = dlng;
    }

    public String getDlat() {
        return dlat;
    }

    public void setDlat(String dlat) {
        this.dlat = dlat;
    }

    public String getClng() {
        return clng;
    }

    public void setClng(String clng) {
        this.clng = clng;
    }

    public String getClat() {
        return clat;
    }

    public void setClat(String clat) {
        this.clat = clat;
    }

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getTlng() {
        return tlng;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public String getTlat() {
        return tlat;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getBegin_charge_time() {
        return begin_charge_time;
    }

    public void setBegin_charge_time(String begin_charge_time) {
        this.begin_charge_time = begin_charge_time;
    }

    public String getThird_no() {
        return third_no;
    }

    public void setThird_no(String third_no) {
        this.third_no = third_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * Joins every field declared in this class into one line. Each String appears inside single
     * quotes, so an unset value reads remark='null', while is_sub is printed bare, as is_sub=0
     * when unset. flow_status_time_700 and is_points are printed right after subscribe_time rather
     * than in declaration order. Contact values such as passenger_phone and driver_phone appear as
     * stored, so anything that logs this string records them.
     */
    @Override
    public String toString() {
        return "DiDiOrderBean{" +
                "id='" + id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", user_id='" + user_id + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", money_paid='" + money_paid + '\'' +
                ", deduction1='" + deduction1 + '\'' +
                ", deduction2='" + deduction2 + '\'' +
                ", deduction3='" + deduction3 + '\'' +
                ", deduction4='" + deduction4 + '\'' +
                ", order_id='" + order_id + '\'' +
                ", city='" + city + '\'' +
                ", type='" + type + '\'' +
                ", passenger_phone='" + passenger_phone + '\'' +
                ", start_name='" + start_name + '\'' +
                ", start_address='" + start_address + '\'' +
                ", end_name='" + end_name + '\'' +
                ", end_address='" + end_address + '\'' +
                ", departure_time='" + departure_time + '\'' +
                ", order_time='" + order_time + '\'' +
                ", finish_time='" + finish_time + '\'' +
                ", normal_distance='" + normal_distance + '\'' +
                ", require_level='" + require_level + '\'' +
                ", total_price='" + total_price + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", flow_status='" + flow_status + '\'' +
                ", addtime='" + addtime + '\'' +
                ", cancel_reason='" + cancel_reason + '\'' +
                ", subscribe_type='" + subscribe_type + '\'' +
                ", subscribe_time='" + subscribe_time + '\'' +
                ", flow_status_time_700='" + flow_status_time_700 + '\'' +
                ", is_points='" + is_points + '\'' +
                ", driver_name='" + driver_name + '\'' +
                ", driver_phone='" + driver_phone + '\'' +
                ", driver_num='" + driver_num + '\'' +
                ", driver_car_type='" + driver_car_type + '\'' +
                ", driver_card='" + driver_card + '\'' +
                ", driver_avatar='" + driver_avatar + '\'' +
                ", driver_order_count='" + driver_order_count + '\'' +
                ", driver_level='" + driver_level + '\'' +
                ", dlng='" + dlng + '\'' +
                ", dlat='" + dlat + '\'' +
                ", clng='" + clng + '\'' +
                ", clat='" + clat + '\'' +
                ", flng='" + flng + '\'' +
                ", flat='" + flat + '\'' +
                ", tlng='" + tlng + '\'' +
                ", tlat='" + tlat + '\'' +
                ", extra_info='" + extra_info + '\'' +
                ", begin_charge_time='" + begin_charge_time + '\'' +
                ", third_no='" + third_no + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", remark='" + remark + '\'' +
                ", active='" + active + '\'' +
                ", is_delete='" + is_delete + '\'' +
                ", pay_third='" + pay_third + '\'' +
                ", is_sub=" + is_sub +
                '}';
    }

    /**
     * Returns the same is_delete value as getIs_delete. Because its return type is String,
     * JavaBeans introspection does not count it as a boolean is-getter, so bean tools read the
     * property through getIs_delete.
     */
    public String isIs_delete() {
        return is_delete;
    }

    /**
     * Stores the value unchanged; both readers return exactly this string, null or empty text
     * included.
     */
    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getPay_third() {
        return pay_third;
    }

    public void setPay_third(String pay_third) {
        this.pay_third = pay_third;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public String getDeduction3() {
        return deduction3;
    }

    public void setDeduction3(String deduction3) {
        this.deduction3 = deduction3;
    }

    public String getDeduction4() {
        return deduction4;
    }

    /**
     * As with every setter here, the value is stored unchanged, null and empty text included, with
     * no check against the other deduction slots.
     */
    public void setDeduction4(String deduction4) {
        this.deduction4 = deduction4;
    }
}
