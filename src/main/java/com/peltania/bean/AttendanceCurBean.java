/*
 * Holds two lists of AttendanceBean named min and max. Unlike the record bean it is not
 * Serializable, and both lists are null until set.
 */
package com.peltania.bean;

import java.util.List;

public class AttendanceCurBean {
    private List<AttendanceBean> min;
    private List<AttendanceBean> max;

    public List<AttendanceBean> getMin() {
        return min;
    }

    public void setMin(List<AttendanceBean> min) {
        this.min = min;
    }

    public List<AttendanceBean> getMax() {
        return max;
    }

    public void setMax(List<AttendanceBean> max) {
        this.max = max;
    }
}
