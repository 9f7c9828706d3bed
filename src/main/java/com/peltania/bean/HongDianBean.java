/*
 * Holds an unread marker as text and a list of message strings, both returned as stored.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class HongDianBean implements Serializable {

    /*
    * 小红点请求返回数据类型
    */

    private String unRead;
    /**
     * The setter keeps the given list reference, and null is accepted and returned as is, so
     * callers must check before iterating.
     */
    private List<String> msg_list;

    @Override
    public String toString() {
        return "HongDianBean{" +
                "unRead='" + unRead + '\'' +
                ", msg_list=" + msg_list +
                '}';
    }

    public String getUnRead() {
        return unRead;
    }

    public List<String> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<String> msg_list) {
        this.msg_list = msg_list;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }
}
