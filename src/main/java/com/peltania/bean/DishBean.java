/*
 * Holds one menu dish: its time window, count, images, id, price, name, type and meal reference,
 * all as text, with plain getter and setter pairs and a bracketed toString. It is Serializable
 * with no declared serialVersionUID, so changing the field set changes the derived id and stops
 * earlier serialized forms from being read.
 */
package com.peltania.bean;

import java.io.Serializable;

public class DishBean implements Serializable{
    private String start_time;
    private String end_time;

    /**
     * number and menu_price are text, so any quantity or price arithmetic needs a parse and a null
     * check first.
     */
    private String number;
    private String menu_img;//图片
    private String id;
    private String menu_price;//价格
    private String menu_thumb;
    private String menu_name;//菜品名称
    private String menu_type;
    private String meal_id;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMenu_img() {
        return menu_img;
    }

    public void setMenu_img(String menu_img) {
        this.menu_img = menu_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenu_price() {
        return menu_price;
    }

    public void setMenu_price(String menu_price) {
        this.menu_price = menu_price;
    }

    public String getMenu_thumb() {
        return menu_thumb;
    }

    public void setMenu_thumb(String menu_thumb) {
        this.menu_thumb = menu_thumb;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    public String getMeal_id() {
        return meal_id;
    }

    public void setMeal_id(String meal_id) {
        this.meal_id = meal_id;
    }

    /**
     * Prints fields bare inside brackets, without quotes, so an unset field and the literal text
     * null look alike, for example menu_price=null.
     */
    @Override
    public String toString() {
        return "DishBean [start_time=" + start_time + ", end_time=" + end_time
                + ", number=" + number + ", menu_img=" + menu_img + ", id="
                + id + ", menu_price=" + menu_price + ", menu_thumb="
                + menu_thumb + ", menu_name=" + menu_name + ", menu_type="
                + menu_type + ", meal_id=" + meal_id + "]";
    }


}
