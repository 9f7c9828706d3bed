/*
 * Describes one bookable shop window: an int code, a name, its display tags and its menu groups.
 * Neither list is created here, so both stay null until set.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预订的店铺（窗口）
 */
public class ReserveNavBean implements Serializable {

    /**
     * A primitive, so an unset code reads 0, not null.
     */
    private int code;
    private String name;
    /**
     * Null until set. Callers iterating it must handle null as well as an empty list.
     */
    private List<ReserveStoreTagsBean> tags;
    private List<CanteenMealBean> data;//菜单分组

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ReserveStoreTagsBean> getTags() {
        return tags;
    }

    public void setTags(List<ReserveStoreTagsBean> tags) {
        this.tags = tags;
    }

    public List<CanteenMealBean> getData() {
        return data;
    }

    public void setData(List<CanteenMealBean> data) {
        this.data = data;
    }
}
