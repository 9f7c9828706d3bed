/*
 * Holds one material line of a repair: its name, money and quantity, all as strings.
 */
package com.peltania.cloud.bean;

/**
 * 维修用到的材料
 */
public class MaterialBean {
    private String name;
    /**
     * Text, and no line total is computed here. A caller wanting money times quantity must parse
     * both.
     */
    private String moneny;
    /**
     * A quantity as text, which may be fractional or empty.
     */
    private String qty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoneny() {
        return moneny;
    }

    public void setMoneny(String moneny) {
        this.moneny = moneny;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
