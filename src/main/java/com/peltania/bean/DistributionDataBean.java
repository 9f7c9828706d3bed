/*
 * Holds one week's entry, made of a name, a time text and a list of strings, as a Serializable
 * bean with getters and setters.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class DistributionDataBean implements Serializable {
    private String week_name;
    private String week_time;
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getWeek_name() {
        return week_name;
    }

    public void setWeek_name(String week_name) {
        this.week_name = week_name;
    }

    public String getWeek_time() {
        return week_time;
    }

    public void setWeek_time(String week_time) {
        this.week_time = week_time;
    }

    /**
     * week_time is left out of this output, so a logged instance shows only week_name and list.
     */
    @Override
    public String toString() {
        return "DistributionDataBean{" +
                "week_name='" + week_name + '\'' +
                ", list=" + list +
                '}';
    }
}
