/*
 * Carries a single int count with plain accessors; if it is never set, it reads 0.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 未完成的食堂订单
 */
public class CanteenInfoBean implements Serializable {

    private int count;//未完成的食堂订单数

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
