/*
 * Serializable pair of a ScenariosBean and a price string, set and read independently with no
 * validation; price stays text, so arithmetic on it needs parsing by the caller.
 */
package com.peltania.bean;

import java.io.Serializable;

public class OnlinePayBean implements Serializable{
    private ScenariosBean scenarios;//车位信息
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ScenariosBean getScenarios() {
        return scenarios;
    }

    public void setScenarios(ScenariosBean scenarios) {
        this.scenarios = scenarios;
    }
}
