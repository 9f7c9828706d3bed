/*
 * Holds an estimated price and a dynamic_md5 value, both as text; the price must be parsed before
 * it is compared or summed.
 */
package com.peltania.bean;


/**
 * 滴滴车型预估价格
 */
public class DiDiPriceBean {

    private String price;
    private String dynamic_md5;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDynamic_md5() {
        return dynamic_md5;
    }

    public void setDynamic_md5(String dynamic_md5) {
        this.dynamic_md5 = dynamic_md5;
    }
}
