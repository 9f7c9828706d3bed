/*
 * Carries a third-party open_id, unionid and provider name for binding by open id. Unlike
 * BindOpenUserUploadBean, third_name has no default here, and all three fields start null.
 */
package com.peltania.request;

/**
 用openid绑定
 */
public class OpenIdBindUploadBean extends BaseUploadBean {

    private String open_id;
    private String unionid;
    private String third_name;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
