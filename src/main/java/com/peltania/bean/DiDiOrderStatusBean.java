/*
 * Extends HttpResponse with Object as its type argument and declares its own content, error and
 * message fields, so the order data is read from content through the getters declared here.
 */
package com.peltania.bean;

import com.peltania.http.HttpResponse;

/**
 * 滴滴订单状态, parsed from the whole response
 */
public class DiDiOrderStatusBean extends HttpResponse<Object> {

    private DiDiOrderBean content;
    private String error;//错误码
    private String message;

    public DiDiOrderBean getContent() {
        return content;
    }

    public void setContent(DiDiOrderBean content) {
        this.content = content;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
