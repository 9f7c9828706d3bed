package com.peltania.bean;

import java.io.Serializable;

/**
 * 配送时间段 (also the plain options of PickerDialog), shown in the picker by its name
 */
public class PeiSongTime implements Serializable, com.bigkoo.pickerview.c.a {

    private String name;
    private String split;//"1" 分界时间之前的时段, "2" 之后的
    private String time;//epoch seconds
    private String begin_time;//epoch seconds

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
