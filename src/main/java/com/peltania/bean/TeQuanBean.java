/*
 * Paged coupon response: extends HttpResponse typed to a list of CouponsBean and adds four public
 * paging fields, all strings.
 */
package com.peltania.bean;

import com.peltania.http.HttpResponse;

import java.io.Serializable;
import java.util.List;

public class TeQuanBean extends HttpResponse<List<CouponsBean>> implements Serializable {

    public String page;
    /**
     * page_size has no getter here; it is read through the public field.
     */
    public String page_size;
    public String record_count;
    public String page_count;

    public String getPage() {
        return page;
    }

    public String getPage_count() {
        return page_count;
    }

    public String getRecord_count() {
        return record_count;
    }

    /**
     * getMsg and setMsg read and write msg, a field visible from HttpResponse.
     */
    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Lists only the paging fields; msg and the rest of HttpResponse are left out.
        return "TeQuanBean{" +
                "page='" + page + '\'' +
                ", page_size='" + page_size + '\'' +
                ", record_count='" + record_count + '\'' +
                ", page_count='" + page_count + '\'' +
                '}';
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
