package com.peltania.bean;

import java.io.Serializable;

/**
 * 购物车中的一道菜: the dish, its count, and for reservations the code and name of the shop
 * (窗口) it was chosen in.
 */
public class ItemDishInfo implements Serializable {

    private String id;//菜品id, the key in the cart
    private int num;//份数
    private CanteenMealListBean dishBean;
    private int code;//预订窗口code
    private String name;//预订窗口名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void addNum() {
        num++;
    }

    /**
     * Takes one away and returns the count left; -1 when there was none.
     */
    public int deleteNum() {
        return --num;
    }

    public CanteenMealListBean getDishBean() {
        return dishBean;
    }

    public void setDishBean(CanteenMealListBean dishBean) {
        this.dishBean = dishBean;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
