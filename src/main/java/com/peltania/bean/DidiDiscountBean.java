/*
 * Holds one discount activity: its codes, name, image, amount, location, rule text, usage and
 * activity windows, remark and keyword list, each with a getter and setter and all shown by a
 * one-line toString. Every scalar value is text, so the code that reads the amounts, times and
 * coordinates must parse and check them.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the serialization runtime derives one from
 * the class shape. Adding, removing or retyping a field changes that id and makes earlier
 * serialized instances fail to deserialize.
 */
public class DidiDiscountBean implements Serializable {
    private String id;
    private String act_code;
    private String act_name;
    private String hospital_id;//医院ID
    private String act_image;
    private String act_original;
    private String amount;//优惠金额
    private String flng;//地址经度
    private String flat;//地址纬度
    private String content;//规则
    /**
     * The actual_ and activity_ pairs are independent; nothing checks that a begin precedes its
     * end or that one window lies inside the other.
     */
    private String actual_begin;//使用时间起
    private String actual_end;//使用时间止
    private String activity_begin;//活动时间起
    private String activity_end;//活动时间止
    private String rmark;

    /**
     * Serializing the bean works only if the list instance stored here is itself serializable, as
     * ArrayList is; the String elements already are.
     */
    private List<String> act_keywords;


    public List<String> getAct_keywords() {
        return act_keywords;
    }

    /**
     * Prints each String field inside single quotes, so null reads as 'null', and prints
     * act_keywords bare through the list's own toString, for example act_keywords=[a, b], or
     * act_keywords=null when unset.
     */
    @Override
    public String toString() {
        return "DidiDiscountBean{" +
                "id='" + id + '\'' +
                ", act_code='" + act_code + '\'' +
                ", act_name='" + act_name + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", act_image='" + act_image + '\'' +
                ", act_original='" + act_original + '\'' +
                ", amount='" + amount + '\'' +
                ", flng='" + flng + '\'' +
                ", flat='" + flat + '\'' +
                ", content='" + content + '\'' +
                ", actual_begin='" + actual_begin + '\'' +
                ", actual_end='" + actual_end + '\'' +
                ", activity_begin='" + activity_begin + '\'' +
                ", activity_end='" + activity_end + '\'' +
                ", rmark='" + rmark + '\'' +
                ", act_keywords=" + act_keywords +
                '}';
    }

    /**
     * Keeps the caller's list reference without copying, and getAct_keywords hands back that same
     * reference, so changes made through either side show in the bean.
     */
    public void setAct_keywords(List<String> act_keywords) {
        this.act_keywords = act_keywords;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAct_code() {
        return act_code;
    }

    public void setAct_code(String act_code) {
        this.act_code = act_code;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getAct_image() {
        return act_image;
    }

    public void setAct_image(String act_image) {
        this.act_image = act_image;
    }

    public String getAct_original() {
        return act_original;
    }

    public void setAct_original(String act_original) {
        this.act_original = act_original;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActual_begin() {
        return actual_begin;
    }

    public void setActual_begin(String actual_begin) {
        this.actual_begin = actual_begin;
    }

    public String getActual_end() {
        return actual_end;
    }

    public void setActual_end(String actual_end) {
        this.actual_end = actual_end;
    }

    public String getActivity_begin() {
        return activity_begin;
    }

    public void setActivity_begin(String activity_begin) {
        this.activity_begin = activity_begin;
    }

    public String getActivity_end() {
        return activity_end;
    }

    public void setActivity_end(String activity_end) {
        this.activity_end = activity_end;
    }

    public String getRmark() {
        return rmark;
    }

    /**
     * rmark is stored unchanged, with no trimming or length check, like every other setter here.
     */
    public void setRmark(String rmark) {
        this.rmark = rmark;
    }
}
