/*
 * Records one log line with an amount as text, an int log type, a remark and a time string.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 鲜花明细
 */
public class FlowersBean implements Serializable {

    /**
     * The amount is text and must be parsed before entries are added up; "3" and "5" summed as
     * numbers give 8, while joining the strings gives "35".
     */
    private String num;
    private int log_type;//2 is a deduction
    private String remark;
    private String addtime;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getLog_type() {
        return log_type;
    }

    public void setLog_type(int log_type) {
        this.log_type = log_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
