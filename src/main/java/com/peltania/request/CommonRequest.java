/*
 * Shared request body that adds a time range, a page and a type to the base upload fields. Each
 * field is only stored and read back, with no checks.
 */
package com.peltania.request;

/**
 * 通用上传：消息、签到、可领取的优惠券、金币记录
 */
public class CommonRequest extends BaseUploadBean {
    private String begin_time;
    private String end_time;
    private String page;
    /**
     * An int, so an unset type is 0 rather than null, unlike the String fields beside it.
     */
    private int type;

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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
