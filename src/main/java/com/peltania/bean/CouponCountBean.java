/*
 * Wraps a single count held as a string, so callers must parse it before using it as a number.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CouponCountBean implements Serializable {
    private String count;

    @Override
    public String toString() {
        return "CouponCountBean{" +
                "count='" + count + '\'' +
                '}';
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
