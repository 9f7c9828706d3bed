/*
 * Holds a single min and a single max AttendanceBean, both null until their setters run.
 */
package com.peltania.bean;

import java.io.Serializable;

public class AttendanceRecordBean implements Serializable{
    private AttendanceBean min;
    private AttendanceBean max;

    public AttendanceBean getMin() {
        return min;
    }

    public void setMin(AttendanceBean min) {
        this.min = min;
    }

    public AttendanceBean getMax() {
        return max;
    }

    public void setMax(AttendanceBean max) {
        this.max = max;
    }

    @Override
    public String toString() {
        // Each part uses AttendanceBean's own toString, so an unset entry prints as "null".
        return "AttendanceRecordBean{" +
                "min=" + min +
                ", max=" + max +
                '}';
    }
}
