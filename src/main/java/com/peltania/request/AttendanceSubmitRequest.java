/*
 * Carries one clock-in: longitude, latitude and the address title, all as strings, added to
 * BaseUploadBean's common fields.
 */
package com.peltania.request;

/**
 * 按照指定路径打卡
 */
public class AttendanceSubmitRequest extends BaseUploadBean {
    /**
     * Coordinates are kept as text, so their format is whatever the caller writes.
     */
    private String flng;//经度
    private String flat;//纬度
    private String add_title;//打卡地址

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getAdd_title() {
        return add_title;
    }

    public void setAdd_title(String add_title) {
        this.add_title = add_title;
    }
}
