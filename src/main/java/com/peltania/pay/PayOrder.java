/*
 * Plain holder for one payment's order fields, filled through setters. For Alipay, orderSn becomes
 * out_trade_no, price total_amount and name subject. description becomes body, falling back to
 * name, and notifyUrl becomes notify_url; type is not read there.
 */
package com.peltania.pay;

/**
 * 支付订单（支付宝 / 微信支付共用）
 */
public class PayOrder {
    private String name;
    private String description;
    /**
     * 金额（元），如 "12.50"
     */
    private String price;
    private String orderSn;
    private String notifyUrl;
    /**
     * Passed back by WeChat Pay as extData, e.g. "1,serviceType".
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field, null ones as "null", so the whole order shows in a log line.
        return "PayOrder{name=" + name + ", description=" + description + ", price=" + price
                + ", orderSn=" + orderSn + ", notifyUrl=" + notifyUrl + ", type=" + type + "}";
    }
}
