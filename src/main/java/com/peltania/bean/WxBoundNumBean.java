/*
 * Counts binding attempts for one date, stored per user through the row key and user id inherited
 * from TableBaseBean.
 */
package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.e;

import java.io.Serializable;

/**
 * 微信绑定次数
 */
@e(a = "WxBoundNumBean")
public class WxBoundNumBean extends TableBaseBean implements Serializable {

    @a(a = "num")
    private int num;//当天绑定次数
    @a(a = "time")
    private String time;//日期

    public int getNum() {
        return num;
    }

    /**
     * Takes any int, including negatives. Nothing resets num when time moves to another day, so a
     * caller keeping a daily count must set both fields together.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
