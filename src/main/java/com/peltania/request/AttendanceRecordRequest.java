/*
 * Filters for fetching a page of clock-in records: a begin and end time, a last-month flag and a
 * page number, added to BaseUploadBean's common fields.
 */
package com.peltania.request;

/**
 * 打卡轨迹列表
 */
public class AttendanceRecordRequest extends BaseUploadBean {
    private String begin_time;
    private String end_time;
    private String last_month;//"1" 上个月
    /**
     * An int, so an unset page is 0 rather than null, unlike the string fields.
     */
    private int page;

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLast_month() {
        return last_month;
    }

    public void setLast_month(String last_month) {
        this.last_month = last_month;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
