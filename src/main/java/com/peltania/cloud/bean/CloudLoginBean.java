/*
 * Holds the token returned by a login.
 */
package com.peltania.cloud.bean;

/**
 * 登录结果
 */
public class CloudLoginBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
