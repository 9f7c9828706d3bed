/*
 * Holds the user-info reply as four strings with getters and setters. It is Java-serializable, and
 * toString prints all four fields.
 */
package com.peltania.wxapi;

import java.io.Serializable;

/**
 * 微信用户信息（sns/userinfo 的应答）；出错时只有 errcode
 */
public class WxUserInfoBean implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or removing a field changes the default one, and
     * older serialized copies then fail to read.
     */
    private String nickname;
    private String sex;
    private String headimgurl;
    private String errcode;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    @Override
    public String toString() {
        // The nickname and the head image URL appear wherever this string is logged.
        return "WxUserInfoBean{nickname=" + nickname + ", sex=" + sex + ", headimgurl=" + headimgurl
                + ", errcode=" + errcode + "}";
    }
}
