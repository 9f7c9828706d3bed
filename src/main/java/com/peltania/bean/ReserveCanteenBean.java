/*
 * Serializable aggregate for the canteen booking screen: one navigation object, a notice string, a
 * list of ReserveStoreTagsBean entries and a ReservationNoticeBean, each set and read
 * independently.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预定食堂页面导航条  备注   顶部预留点
 * 数据
 */
public class ReserveCanteenBean implements Serializable {
    /**
     * 导航条信息
     */
    private ReserveNavBean nav_info;
    /**
     * 提示
     */
    private String canteen_notice;
    /**
     * 预定点餐时间范围与备注信息
     */
    private List<ReserveStoreTagsBean> scenes_list;
    /**
     * 预定通知信息
     */
    private ReservationNoticeBean reservation_notice;

    @Override
    public String toString() {
        // Nested beans print through their own toString, so reservation_notice appears with its
        // four fields via ReservationNoticeBean.toString; a null field prints as null.
        return "ReserveCanteenBean{" +
                "nav_info=" + nav_info +
                ", canteen_notice='" + canteen_notice + '\'' +
                ", scenes_list=" + scenes_list +
                ", reservation_notice=" + reservation_notice +
                '}';
    }

    public ReserveNavBean getNav_info() {
        return nav_info;
    }

    public void setNav_info(ReserveNavBean nav_info) {
        this.nav_info = nav_info;
    }

    public String getCanteen_notice() {
        return canteen_notice;
    }

    public void setCanteen_notice(String canteen_notice) {
        this.canteen_notice = canteen_notice;
    }

    public ReservationNoticeBean getReservation_notice() {
        return reservation_notice;
    }

    public void setReservation_notice(ReservationNoticeBean reservation_notice) {
        this.reservation_notice = reservation_notice;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean's data; it is
     * null until setScenes_list is called.
     */
    public List<ReserveStoreTagsBean> getScenes_list() {
        return scenes_list;
    }

    public void setScenes_list(List<ReserveStoreTagsBean> scenes_list) {
        this.scenes_list = scenes_list;
    }
}
