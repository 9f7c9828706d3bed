/*
 * Mutable cart state: a type code plus a LinkedHashMap from string keys to ItemDishInfo, which
 * keeps entries in insertion order. The map is public and resetData clears it in place rather than
 * replacing it.
 */
package com.peltania.bean;

import java.util.LinkedHashMap;

/**
 * Package: com.peltania.bean
 * FileName: ShoppingCarListBean
 * 购物车数据动态存取model
 **/
public class ShoppingCarListBean {
    public LinkedHashMap<String, ItemDishInfo> mItemDishInfo;
    int type = -1;//当下哪种类型

    public ShoppingCarListBean(int type) {
        this.type = type;
        mItemDishInfo = new LinkedHashMap<>();
    }

    public ShoppingCarListBean() {
        this(-1);
    }


    @Override
    public String toString() {
        return "ShoppingCarListBean{" +
                "mItemDishInfo=" + mItemDishInfo +
                ", type=" + type +
                '}';
    }

    /**
     * 重置动态数据  当数据改变 或 需要重置
     */
    public void resetData() {
        this.type = -1;
        // Clearing keeps the same map instance, so code holding mItemDishInfo sees it empty
        // afterwards.
        this.mItemDishInfo.clear();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
