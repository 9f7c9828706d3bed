/*
 * Carries one cache record: an id, a cacheId, the stored result text, uploaded data, a duration
 * and an input time, a cache-and-http flag and an int apiHttp value. Each field carries an
 * annotation holding its own name as a string. CacheManager passes these objects to its storage
 * helper and, in saveOrUpdate, looks them up by id. Nothing here computes expiry from inputTime
 * and durationTime; the fields are plain state with no checks.
 */
package com.peltania.cache;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.c;
import com.a.a.a.b.a.e;

import java.io.Serializable;

/**
 * 缓存信息
 */
@e(a = "BaseCacheBean")
public class BaseCacheBean implements Serializable {
    /**
     * Distinct from cacheId: saveOrUpdate looks records up by this field, yet no constructor sets
     * it, so it stays null until setId is called.
     */
    @c
    @a(a = "id")
    private String id;
    @a(a = "cacheId")
    private String cacheId;//当前任务ID
    @a(a = "resultJson")
    private String resultJson;//返回的结果集
    /**
     * Both long fields default to 0 when not given; no constructor sets inputTime.
     */
    @a(a = "durationTime")
    private long durationTime;//有效时间
    @a(a = "inputTime")
    private long inputTime;
    @a(a = "upLoadData")
    private String upLoadData;
    /**
     * Only the three-argument constructor sets this; the other two leave it false.
     */
    @a(a = "isCacheAndHttp")
    private boolean isCacheAndHttp;
    /**
     * Defaults to 0 because no constructor sets it.
     */
    @a(a = "apiHttp")
    private int apiHttp;


    public BaseCacheBean(String cacheId, long durationTime, boolean isCacheAndHttp) {
        this.cacheId = cacheId;
        this.durationTime = durationTime;
        this.isCacheAndHttp = isCacheAndHttp;
    }

    /**
     * Same as the three-argument form, with isCacheAndHttp left false.
     */
    public BaseCacheBean(String cacheId, long durationTime) {
        this.cacheId = cacheId;
        this.durationTime = durationTime;
    }

    /**
     * Leaves every field at its default: null strings, zero numbers and false.
     */
    public BaseCacheBean() {
    }

    /**
     * resultJson and upLoadData are printed whole, so the output can be as long as the stored
     * text.
     */
    @Override
    public String toString() {
        return "BaseCacheBean{" +
                "id='" + id + '\'' +
                ", cacheId='" + cacheId + '\'' +
                ", resultJson='" + resultJson + '\'' +
                ", durationTime=" + durationTime +
                ", inputTime=" + inputTime +
                ", upLoadData='" + upLoadData + '\'' +
                ", isCacheAndHttp=" + isCacheAndHttp +
                ", apiHttp=" + apiHttp +
                '}';
    }

    public int getApiHttp() {
        return apiHttp;
    }

    public void setApiHttp(int apiHttp) {
        this.apiHttp = apiHttp;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getInputTime() {
        return inputTime;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    public String getUpLoadData() {
        return upLoadData;
    }

    public void setUpLoadData(String upLoadData) {
        this.upLoadData = upLoadData;
    }

    /**
     * The getter and setter follow the bean convention for a boolean property named cacheAndHttp,
     * dropping the is prefix from the field name.
     */
    public boolean isCacheAndHttp() {
        return isCacheAndHttp;
    }

    public void setCacheAndHttp(boolean cacheAndHttp) {
        isCacheAndHttp = cacheAndHttp;
    }
}
