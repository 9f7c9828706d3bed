/*
 * Serializable wrapper around a single pay_code string, read and written with no checks.
 */
package com.peltania.bean;

import java.io.Serializable;

public class PayCodeBean implements Serializable {

    private String pay_code;

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }
}
