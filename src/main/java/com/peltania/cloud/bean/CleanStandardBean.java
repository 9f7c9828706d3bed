/*
 * Holds a cleaning standard's name and its description list packed into one string.
 */
package com.peltania.cloud.bean;

/**
 * 保洁标准
 */
public class CleanStandardBean {
    private String name;
    private String desc;//逗号分隔

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the packed string whole; splitting it into items is left to the caller.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
