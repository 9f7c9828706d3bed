/*
 * Adds a client timestamp and a token to the base fields. Both are public and null until set.
 * AccountFreezeUploadBean and the two enterprise account beans extend this class to inherit them.
 */
package com.peltania.request;

/**
 带客户端时间和令牌的上传
 */
public class ClientTokenUploadBean extends BaseUploadBean {

    public String client_time;
    public String e_token;

    public String getClient_time() {
        return client_time;
    }

    public void setClient_time(String client_time) {
        this.client_time = client_time;
    }

    public String getE_token() {
        return e_token;
    }

    public void setE_token(String e_token) {
        this.e_token = e_token;
    }
}
