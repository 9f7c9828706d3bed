/*
 * Serializable holder for one list item's text, image links, plate number, a jump-type marker and
 * a URL list, filled through plain setters. Only getSkip_type changes its value on the way out:
 * the marker is stored as text and converted to an int on read, so callers get a number or an
 * exception, never a string.
 */
package com.peltania.bean;

import com.peltania.utils.AbStrUtil;

import java.io.Serializable;

public class LiveBean implements Serializable {
    /**
     * 分享新闻的链接
     */
    private String news_url;
    private String id;
    private String title;

    private String brief;//描述

    private String times;

    private String img_url;

    private String img_thumb;

    private String img_original;

    private int plate;

    /**
     * Defaults to the text "-1", so a bean whose marker is never set still reads back as -1;
     * setSkip_type may replace it with null or any text.
     */
    private String skip_type = "-1";//跳转类型标记，为空时按 -1 处理

    private String url_list;

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }

    public String getImg_original() {
        return img_original;
    }

    public void setImg_original(String img_original) {
        this.img_original = img_original;
    }

    public int getPlate() {
        return plate;
    }

    public void setPlate(int plate) {
        this.plate = plate;
    }

    /**
     * Returns -1 when AbStrUtil.isEmpty reports the stored text empty, otherwise parses it, e.g.
     * "3" gives 3; text that is not a decimal integer, such as "a", makes Integer.valueOf throw
     * NumberFormatException, and the Integer result is unboxed to int.
     */
    public int getSkip_type() {
        return AbStrUtil.isEmpty(skip_type) ? -1 : Integer.valueOf(skip_type);
    }

    public void setSkip_type(String skip_type) {
        this.skip_type = skip_type;
    }

    public String getUrl_list() {
        return url_list;
    }

    public void setUrl_list(String url_list) {
        this.url_list = url_list;
    }

    @Override
    public String toString() {
        // Prints skip_type as the raw stored text, not the parsed value, and leaves url_list out.
        return "LiveBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", brief='" + brief + '\'' +
                ", times='" + times + '\'' +
                ", img_url='" + img_url + '\'' +
                ", img_thumb='" + img_thumb + '\'' +
                ", img_original='" + img_original + '\'' +
                ", news_url='" + news_url + '\'' +
                ", plate=" + plate +
                ", skip_type='" + skip_type + '\'' +
                '}';
    }
}
