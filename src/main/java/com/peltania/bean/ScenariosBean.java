/*
 * Holds a consumption scenario's id and its pay_online value, both as unparsed strings.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 消费场景
 */
public class ScenariosBean implements Serializable {

    private String id;
    /**
     * Text, not a boolean. Compare it against the expected string rather than testing for null
     * alone.
     */
    private String pay_online;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_online() {
        return pay_online;
    }

    public void setPay_online(String pay_online) {
        this.pay_online = pay_online;
    }
}
