/*
 * Serializable pair of two lists, CanteenMealListBean items and ReserveNavBean entries, each
 * stored and returned by reference.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预定 导航条 数据
 */
public class ReserveStoreBean  implements Serializable {

    /**
     * list is null until setList is called.
     */
    private List<CanteenMealListBean> list;
    /**
     * 导航条信息
     */
    private List<ReserveNavBean> scenes_list;

    public List<CanteenMealListBean> getList() {
        return list;
    }

    public void setList(List<CanteenMealListBean> list) {
        this.list = list;
    }

    public List<ReserveNavBean> getScenes_list() {
        return scenes_list;
    }

    public void setScenes_list(List<ReserveNavBean> scenes_list) {
        this.scenes_list = scenes_list;
    }

    @Override
    public String toString() {
        // Prints both lists through their elements' own toString; an unset list prints as null.
        return "ReserveStoreBean{" +
                "list=" + list +
                ", scenes_list=" + scenes_list +
                '}';
    }
}
