/*
 * Serializable pair of a CanteenInfoBean and a CarInfoBean, each nullable and set independently,
 * so an instance may carry either part, both or neither.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * Package: com.peltania.bean
 * FileName: UnfinishedOrderBean
 **/
public class UnfinishedOrderBean implements Serializable {
    private CanteenInfoBean canteen_info;
    private CarInfoBean car_info;

    public CanteenInfoBean getCanteen_info() {
        return canteen_info;
    }

    public void setCanteen_info(CanteenInfoBean canteen_info) {
        this.canteen_info = canteen_info;
    }

    public CarInfoBean getCar_info() {
        return car_info;
    }

    public void setCar_info(CarInfoBean car_info) {
        this.car_info = car_info;
    }
}
