/*
 * Holds one possible complaint target's id and name, plus a selected flag that starts false.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;

/**
 * 保洁投诉对象
 * selected is only the local choice in the list.
 */
public class CleanComplainObjectBean implements Serializable {
    private String id;
    private String name;
    /**
     * A primitive boolean, so every new object starts unselected.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only changes this object. Clearing the other entries for a single choice is left to the
     * caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
