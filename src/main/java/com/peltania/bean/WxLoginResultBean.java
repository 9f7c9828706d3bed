/*
 * Carries a login result whose fields are filled in two steps. Most fields have their own setters,
 * but nickname, sex and headimgurl can only be filled by copying from a WxUserInfoBean through
 * setUserInfo. The phone number is set separately afterwards.
 */
package com.peltania.bean;

import com.peltania.wxapi.WxUserInfoBean;

import java.io.Serializable;

/**
 * 微信登录结果: the access_token answer, with the user's nickname, sex and head image copied in
 * from the userinfo answer, and the phone number entered afterwards.
 */
public class WxLoginResultBean implements Serializable {

    private String errcode;//非空表示失败
    private String access_token;
    private String openid;
    private String unionid;
    private String nickname;
    private String sex;
    private String headimgurl;
    /**
     * Null until setPhoneNum is called, so a result straight after login has none.
     */
    private String phoneNum;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Null until setUserInfo has run, because this field has no setter of its own.
     */
    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * Copies three values from the given object, so later changes to that object do not reach this
     * one. A null argument throws NullPointerException, and a second call overwrites all three
     * fields, nulls included.
     */
    public void setUserInfo(WxUserInfoBean userInfo) {
        nickname = userInfo.getNickname();
        sex = userInfo.getSex();
        headimgurl = userInfo.getHeadimgurl();
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Independent of setUserInfo; either may be called first.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Prints every field except access_token, so a logged result does not show the token.
     */
    @Override
    public String toString() {
        return "WxLoginResultBean{" +
                "errcode='" + errcode + '\'' +
                ", openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
