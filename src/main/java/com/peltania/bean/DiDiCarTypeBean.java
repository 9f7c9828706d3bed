/*
 * Holds one car type's fare rules and display data in a mutable object, with a plain getter and
 * setter for each field and a toString that prints every field on one line. Nothing validates or
 * converts values. A field never set keeps the Java default: 0 for int, 0.0 for double and null
 * for String, so an unset price reads the same as an explicit zero. Money, distance and time
 * values are split across int, double and String fields, so anyone reading a String one must parse
 * it and handle null.
 */
package com.peltania.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * through the setters. No equals or hashCode is declared, so two instances holding the same values
 * still compare unequal, as Object defines.
 */
public class DiDiCarTypeBean {
    private int area;
    private String district;
    /**
     * The four cancel_ fields are text, unlike the int and double prices below, so summing or
     * comparing them needs a parse first and a guard for null when a value was never set.
     */
    private String cancel_book_money;
    private String cancel_real_money;
    private String cancel_book_time;
    private String cancel_real_time;
    private String fuel_fee;
    /**
     * min_charge is text while appointment_min_charge on the next line is an int; the two are
     * independent, and nothing here keeps them in step.
     */
    private String min_charge;
    private int appointment_min_charge;
    /**
     * Stored as a double, so a decimal fare is held as the nearest binary value: adding 0.1 and
     * 0.2 yields 0.30000000000000004, which shows up when results are compared exactly or printed.
     */
    private double night_driving_unit_price;
    /**
     * The night window bounds are free text, and nothing parses them or checks that night_begin
     * comes before night_end, so whoever reads them must handle a window that crosses midnight.
     */
    private String night_begin;
    private String night_end;
    /**
     * empty_distance and start_distance are ints, so they hold whole units only and read 0 when
     * unset.
     */
    private int empty_distance;
    private double low_speed_time_unit_price;
    private int start_distance;
    /**
     * Unlike the double unit prices around it, time_unit_price is an int and can carry no
     * fractional part.
     */
    private int time_unit_price;
    private double empty_driving_unit_price;

    /**
     * The c_ display fields are text while car_level below is an int; nothing here ties car_level
     * to c_level, so each must be set on its own.
     */
    private String c_level;
    private String c_icon;
    private String c_android_icon;
    private String c_logo;
    private String c_image;
    private String c_level_name;
    private String c_level_desc;
    private int car_level;
    private int start_price;
    /**
     * Text, whereas start_price just above is an int; toString prints this field without quotes,
     * so a null shows as normal_unit_price=null.
     */
    private String normal_unit_price;
    private int rule;

    /**
     * Concatenates every field in declaration order into one line. String fields appear inside
     * single quotes, so an unset one prints as district='null'. Two fields break that pattern:
     * car_level, an int, is also quoted and reads car_level='0' when unset, while
     * normal_unit_price, a String, is printed bare. Doubles print through Double.toString, so an
     * unset night_driving_unit_price reads 0.0.
     */
    @Override
    public String toString() {
        return "DiDiCarTypeBean{" +
                "area=" + area +
                ", district='" + district + '\'' +
                ", cancel_book_money='" + cancel_book_money + '\'' +
                ", cancel_real_money='" + cancel_real_money + '\'' +
                ", cancel_book_time='" + cancel_book_time + '\'' +
                ", cancel_real_time='" + cancel_real_time + '\'' +
                ", fuel_fee='" + fuel_fee + '\'' +
                ", min_charge='" + min_charge + '\'' +
                ", appointment_min_charge=" + appointment_min_charge +
                ", night_driving_unit_price=" + night_driving_unit_price +
                ", night_begin='" + night_begin + '\'' +
                ", night_end='" + night_end + '\'' +
                ", empty_distance=" + empty_distance +
                ", low_speed_time_unit_price=" + low_speed_time_unit_price +
                ", start_distance=" + start_distance +
                ", time_unit_price=" + time_unit_price +
                ", empty_driving_unit_price=" + empty_driving_unit_price +
                ", c_level='" + c_level + '\'' +
                ", c_icon='" + c_icon + '\'' +
                ", c_android_icon='" + c_android_icon + '\'' +
                ", c_logo='" + c_logo + '\'' +
                ", c_image='" + c_image + '\'' +
                ", c_level_name='" + c_level_name + '\'' +
                ", c_level_desc='" + c_level_desc + '\'' +
                ", car_level='" + car_level + '\'' +
                ", start_price=" + start_price +
                ", normal_unit_price=" + normal_unit_price +
                ", rule=" + rule +
                '}';
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCancel_book_money() {
        return cancel_book_money;
    }

    public void setCancel_book_money(String cancel_book_money) {
        this.cancel_book_money = cancel_book_money;
    }

    public String getCancel_real_money() {
        return cancel_real_money;
    }

    public void setCancel_real_money(String cancel_real_money) {
        this.cancel_real_money = cancel_real_money;
    }

    public String getCancel_book_time() {
        return cancel_book_time;
    }

    public void setCancel_book_time(String cancel_book_time) {
        this.cancel_book_time = cancel_book_time;
    }

    public String getCancel_real_time() {
        return cancel_real_time;
    }

    public void setCancel_real_time(String cancel_real_time) {
        this.cancel_real_time = cancel_real_time;
    }

    public String getFuel_fee() {
        return fuel_fee;
    }

    public void setFuel_fee(String fuel_fee) {
        this.fuel_fee = fuel_fee;
    }

    public String getMin_charge() {
        return min_charge;
    }

    public void setMin_charge(String min_charge) {
        this.min_charge = min_charge;
    }

    public int getAppointment_min_charge() {
        return appointment_min_charge;
    }

    public void setAppointment_min_charge(int appointment_min_charge) {
        this.appointment_min_charge = appointment_min_charge;
    }

    public double getNight_driving_unit_price() {
        return night_driving_unit_price;
    }

    public void setNight_driving_unit_price(double night_driving_unit_price) {
        this.night_driving_unit_price = night_driving_unit_price;
    }

    public String getNight_begin() {
        return night_begin;
    }

    public void setNight_begin(String night_begin) {
        this.night_begin = night_begin;
    }

    public String getNight_end() {
        return night_end;
    }

    public void setNight_end(String night_end) {
        this.night_end = night_end;
    }

    public int getEmpty_distance() {
        return empty_distance;
    }

    public void setEmpty_distance(int empty_distance) {
        this.empty_distance = empty_distance;
    }

    public double getLow_speed_time_unit_price() {
        return low_speed_time_unit_price;
    }

    public void setLow_speed_time_unit_price(double low_speed_time_unit_price) {
        this.low_speed_time_unit_price = low_speed_time_unit_price;
    }

    public int getStart_distance() {
        return start_distance;
    }

    public void setStart_distance(int start_distance) {
        this.start_distance = start_distance;
    }

    public int getTime_unit_price() {
        return time_unit_price;
    }

    public void setTime_unit_price(int time_unit_price) {
        this.time_unit_price = time_unit_price;
    }

    public double getEmpty_driving_unit_price() {
        return empty_driving_unit_price;
    }

    public void setEmpty_driving_unit_price(double empty_driving_unit_price) {
        this.empty_driving_unit_price = empty_driving_unit_price;
    }

    public String getC_level() {
        return c_level;
    }

    public void setC_level(String c_level) {
        this.c_level = c_level;
    }

    public String getC_icon() {
        return c_icon;
    }

    public void setC_icon(String c_icon) {
        this.c_icon = c_icon;
    }

    public String getC_android_icon() {
        return c_android_icon;
    }

    public void setC_android_icon(String c_android_icon) {
        this.c_android_icon = c_android_icon;
    }

    public String getC_logo() {
        return c_logo;
    }

    public void setC_logo(String c_logo) {
        this.c_logo = c_logo;
    }

    public String getC_image() {
        return c_image;
    }

    public void setC_image(String c_image) {
        this.c_image = c_image;
    }

    public String getC_level_name() {
        return c_level_name;
    }

    public void setC_level_name(String c_level_name) {
        this.c_level_name = c_level_name;
    }

    public String getC_level_desc() {
        return c_level_desc;
    }

    public void setC_level_desc(String c_level_desc) {
        this.c_level_desc = c_level_desc;
    }

    public int getCar_level() {
        return car_level;
    }

    public void setCar_level(int car_level) {
        this.car_level = car_level;
    }

    public int getStart_price() {
        return start_price;
    }

    public void setStart_price(int start_price) {
        this.start_price = start_price;
    }

    public String getNormal_unit_price() {
        return normal_unit_price;
    }

    public void setNormal_unit_price(String normal_unit_price) {
        this.normal_unit_price = normal_unit_price;
    }

    public int getRule() {
        return rule;
    }

    /**
     * Like every setter in this class, stores the argument as given with no range check, so a
     * negative or unknown rule value is kept and later returned unchanged by getRule.
     */
    public void setRule(int rule) {
        this.rule = rule;
    }
}
