/*
 * Serializable holder for a price and the two ends of a rule range, all kept as strings exactly as
 * set.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * Package: com.peltania.bean
 * FileName: LunchBoxBean
 **/
public class LunchBoxBean implements Serializable {
    private String price;//套餐价格
    /**
     * rule_start and rule_end are plain text; nothing here orders them or checks that start comes
     * before end.
     */
    private String rule_start;
    private String rule_end;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRule_start() {
        return rule_start;
    }

    public void setRule_start(String rule_start) {
        this.rule_start = rule_start;
    }

    public String getRule_end() {
        return rule_end;
    }

    public void setRule_end(String rule_end) {
        this.rule_end = rule_end;
    }
}
