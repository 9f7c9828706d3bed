/*
 * Address lookup request body pairing a city with the typed input text. Both stay null until set.
 */
package com.peltania.request;

/**
 * 滴滴 获取用户地址列表
 */
public class DidiAddressRequest extends BaseUploadBean {
    private String city;
    private String input;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
