package com.peltania.bean;

import java.io.Serializable;

/**
 * 地址信息 in the canteen settlement config
 */
public class AddressInfoBean implements Serializable {

    private int type;//1: info holds the default address
    private int count;//地址个数
    private AddressBean info;//默认地址

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AddressBean getInfo() {
        return info;
    }

    public void setInfo(AddressBean info) {
        this.info = info;
    }
}
