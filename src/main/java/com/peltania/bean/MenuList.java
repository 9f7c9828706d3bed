/*
 * Describes one dish line of an order by name, count and price, all kept as text.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 订单菜品
 */
public class MenuList implements Serializable {

    private String menu_name;
    /**
     * Count and price must be parsed before use; "2" times "12.5" gives 25.0 once both are
     * numbers.
     */
    private String number;
    private String price;

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
