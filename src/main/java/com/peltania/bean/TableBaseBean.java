package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.c;

import java.io.Serializable;

/**
 * 数据库表的基类: the row key and the user the row belongs to. Subclasses add their own columns
 * and name their table with @e.
 */
public class TableBaseBean implements Serializable {

    @c
    @a(a = "_id")
    private int _id;//行号, 0 until the row is stored
    @a(a = "userId")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
