/*
 * Gathers home page data on a TableBaseBean subclass: a ConfInfoBean, a NoticeInfoBean and three
 * separate lists of LiveBean, each with a plain getter and setter. The lists share an element type
 * but are distinct references, so filling banner does not fill banner3 or news_info.
 */
package com.peltania.bean;

import java.util.List;

public class HomePageBean extends TableBaseBean {

    private ConfInfoBean conf_info;
    private List<LiveBean> news_info;
    private NoticeInfoBean notice_info;
    private List<LiveBean> banner3;
    private List<LiveBean> banner;

    public ConfInfoBean getConf_info() {
        return conf_info;
    }

    public void setConf_info(ConfInfoBean conf_info) {
        this.conf_info = conf_info;
    }

    public List<LiveBean> getBanner() {
        return banner;
    }

    public void setBanner(List<LiveBean> banner) {
        this.banner = banner;
    }

    public List<LiveBean> getNews_info() {
        return news_info;
    }

    public void setNews_info(List<LiveBean> news_info) {
        this.news_info = news_info;
    }

    public NoticeInfoBean getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(NoticeInfoBean notice_info) {
        this.notice_info = notice_info;
    }

    public List<LiveBean> getBanner3() {
        return banner3;
    }

    public void setBanner3(List<LiveBean> banner3) {
        this.banner3 = banner3;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString and lists through List.toString; an
        // unset one prints as null.
        return "HomePageBean{" +
                "conf_info=" + conf_info +
                ", banner=" + banner +
                ", news_info=" + news_info +
                ", notice_info=" + notice_info +
                '}';
    }
}
