/*
 * Holds one check-in (name, place and time) as plain strings with accessors; the time stays text
 * and nothing here parses or checks it.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 一条考勤打卡记录
 */
public class AttendanceBean implements Serializable {

    private String real_name;
    private String add_title;//打卡地点
    private String add_time;//打卡时间

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAdd_title() {
        return add_title;
    }

    public void setAdd_title(String add_title) {
        this.add_title = add_title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
