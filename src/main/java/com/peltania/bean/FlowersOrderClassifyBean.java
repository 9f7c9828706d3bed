package com.peltania.bean;

import com.peltania.http.HttpResponse;

import java.util.List;

/**
 * 分页列表的返回 (鲜花明细, 订单, 考勤记录), parsed from the whole response. The paging fields are
 * text and must be parsed before any page arithmetic.
 */
public class FlowersOrderClassifyBean<T extends List> extends HttpResponse<T> {

    public String page;
    public String page_count;
    /**
     * Declared again with the List bound, so that callers holding the raw type read a List.
     */
    public T data;

    public String getPage() {
        return page;
    }

    public String getPage_count() {
        return page_count;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
