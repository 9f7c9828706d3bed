/*
 * Holds a transport type's name and drawId, both fixed by the constructor. The class has no
 * setters, so an instance never changes.
 */
package com.peltania.cloud.bean;

/**
 * 运送类型
 */
public class TransportBean {
    private String name;
    private int drawId;

    public TransportBean(String name, int drawId) {
        this.name = name;
        this.drawId = drawId;
    }

    public String getName() {
        return name;
    }

    public int getDrawId() {
        return drawId;
    }
}
