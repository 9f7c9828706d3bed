/*
 * Pairs an int code with a list of DistributionDataBean entries; an unset code reads as 0, so a
 * code of 0 looks the same whether it was sent or never set.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新时间段配送, the delivery times of one canteen code
 */
public class DistributionTimeBean implements Serializable {

    private int code;
    private List<DistributionDataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DistributionDataBean> getData() {
        return data;
    }

    public void setData(List<DistributionDataBean> data) {
        this.data = data;
    }
}
