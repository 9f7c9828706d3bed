package com.peltania.http;

/**
 * Envelope of every answer of the main backend: {"msg": ..., "msg_code": ..., "data": ...}.
 */
public class HttpResponse<T> {
    public String msg;
    public String msg_code;
    public T data;

    public HttpResponse() {
    }
}
