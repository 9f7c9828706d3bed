/*
 * Pairs a string type with a list of strings under n_service_type, both kept as plain stored
 * references with no checks.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class ConfInfoBean implements Serializable {
    private String type;
    private List<String> n_service_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getN_service_type() {
        return n_service_type;
    }

    /**
     * The list is kept by reference, so edits to it after this call also change what this bean
     * returns.
     */
    public void setN_service_type(List<String> n_service_type) {
        this.n_service_type = n_service_type;
    }

    @Override
    public String toString() {
        return "ConfInfoBean{" +
                "type='" + type + '\'' +
                ", n_service_type=" + n_service_type +
                '}';
    }
}
