/*
 * Holds six values, a push type, refresh code, mtype, redirect type, referID and an untyped data
 * payload, each behind a plain getter and setter.
 */
package com.peltania.bean;

import java.io.Serializable;

public class JpushBean implements Serializable {

    private String push_type;
    private String refresh_code;
    private String mtype;
    private String redirectType;
    private String referID;
    /**
     * Declared as Object, so any payload fits; Java serialization of this bean then fails with
     * NotSerializableException if the object held here is not itself serializable.
     */
    private Object data;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public String getReferID() {
        return referID;
    }

    public void setReferID(String referID) {
        this.referID = referID;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getRefresh_code() {
        return refresh_code;
    }

    public void setRefresh_code(String refresh_code) {
        this.refresh_code = refresh_code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data payload prints through its own toString, or as null when unset.
        return "JpushBean{" +
                "push_type='" + push_type + '\'' +
                ", refresh_code='" + refresh_code + '\'' +
                ", data=" + data +
                '}';
    }
}
