/*
 * Plain getter and setter holder; Serializable, so the chosen entry can travel as one object in an
 * Intent or Bundle.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 科室/病区选择结果: id and name of the chosen entry
 */
public class AddressAddInfo implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
