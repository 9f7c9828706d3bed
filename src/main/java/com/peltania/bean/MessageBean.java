/*
 * Groups two NoticeInfoBean summaries with a comment time string; because NoticeInfoBean is itself
 * Serializable, the whole object can be written with Java object serialization, and either notice
 * may be null when not set.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 消息中心
 */
public class MessageBean implements Serializable {

    private NoticeInfoBean notice_info;//系统消息
    private NoticeInfoBean user_notice_info;//我的消息
    private String comment_time;//我的评价

    public NoticeInfoBean getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(NoticeInfoBean notice_info) {
        this.notice_info = notice_info;
    }

    public NoticeInfoBean getUser_notice_info() {
        return user_notice_info;
    }

    public void setUser_notice_info(NoticeInfoBean user_notice_info) {
        this.user_notice_info = user_notice_info;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }
}
