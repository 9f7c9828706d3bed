/*
 * Serializable container that groups the user info, a list of entries, the hospital info and an
 * is_package integer into one object, with plain getters and setters and no checks.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class LoginConfigBean implements Serializable {
    private UserInfoBean user_info;
    /**
     * The list is stored and returned as the same reference, so changes made through it show in
     * the bean.
     */
    private List<YijiaEnterBean> hospitalconf_info;
    private HospitalInfoBean hospital_info;
    /**
     * An int, so an instance that never had it set reads 0.
     */
    private int is_package;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<YijiaEnterBean> getHospitalconf_info() {
        return hospitalconf_info;
    }

    public void setHospitalconf_info(List<YijiaEnterBean> hospitalconf_info) {
        this.hospitalconf_info = hospitalconf_info;
    }

    public HospitalInfoBean getHospital_info() {
        return hospital_info;
    }

    public void setHospital_info(HospitalInfoBean hospital_info) {
        this.hospital_info = hospital_info;
    }

    public int getIs_package() {
        return is_package;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }
}
