/*
 * Base class the request beans extend: it holds the hospital, app version, user and hospital block
 * identifiers that every subclass inherits. Because it implements Serializable, its subclasses are
 * serializable too. Three of the fields are public, so code can read or write them directly as
 * well as through the accessors.
 */
package com.peltania.request;

import java.io.Serializable;

/**
 基础上传
 */
public class BaseUploadBean implements Serializable {
    public String hospital_id;
    public String app_version;
    public String user_id;
    private String hospital_block_id;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    @Override
    public String toString() {
        // Reads the four fields directly, so a subclass that declares its own hospital_id or
        // user_id does not change what this prints.
        return "BaseUploadBean{" +
                "hospital_id='" + hospital_id + '\'' +
                ", app_version='" + app_version + '\'' +
                ", user_id='" + user_id + '\'' +
                ", hospital_block_id='" + hospital_block_id + '\'' +
                '}';
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_block_id() {
        return hospital_block_id;
    }

    public void setHospital_block_id(String hospital_block_id) {
        this.hospital_block_id = hospital_block_id;
    }
}
