/*
 * Serializable list-row model pairing a title, a list of ItemDishInfo and a type code with week
 * labels and two positions used for selection. The three-argument constructor fills only type,
 * infoList and title, leaving the week strings null, week_name_position 0 and week_time_position
 * -1.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Package: com.peltania.bean
 * FileName: ReserveOrderBean
 * 原生条目 model
 **/
public class ReserveOrderBean implements Serializable {
    private String title;
    private List<ItemDishInfo> infoList;
    private int type;

    private String week_time;//  工作日天数
    private String week_name;// 星期 +食堂名字
    private int week_name_position;  // Week_name_position（选中菜品的里面position）
    /**
     * Starts at -1, unlike week_name_position which starts at 0; code that indexes a list with it
     * must handle -1 first.
     */
    private int week_time_position = -1;//菜品类型（一级标签position）
    private String week_name_time;//食堂名字  + 天数(不包含星期 仅用于服务器)


    /**
     * The no-argument form leaves title, infoList and the week strings null and type 0.
     */
    public ReserveOrderBean() {
    }

    /**
     * Argument order is type, list, title, the reverse of the field declaration order; the list is
     * stored by reference.
     */
    public ReserveOrderBean(int type, List<ItemDishInfo> infoList, String title) {
        this.type = type;
        this.infoList = infoList;
        this.title = title;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ItemDishInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<ItemDishInfo> infoList) {
        this.infoList = infoList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * 	工作日
     */
    public String getWeek_name() {
        return week_name;
    }

    public void setWeek_name(String week_name) {
        this.week_name = week_name;
    }

    /**
     * 	周时间
     */
    public String getWeek_time() {
        return week_time;
    }

    public void setWeek_time(String week_time) {
        this.week_time = week_time;
    }

    public int getWeek_name_position() {
        return week_name_position;
    }

    public void setWeek_name_position(int week_name_position) {
        this.week_name_position = week_name_position;
    }

    public int getWeek_time_position() {
        return week_time_position;
    }

    public void setWeek_time_position(int week_time_position) {
        this.week_time_position = week_time_position;
    }

    /**
     * 食堂名字  + 天数
     * 用于上传服务器
     */
    public String getWeek_name_time() {
        return week_name_time;
    }

    public void setWeek_name_time(String week_name_time) {
        this.week_name_time = week_name_time;
    }

}
