/*
 * Serializable pair of an e_token string and a timeout string, stored as set; the timeout is text,
 * so any time arithmetic needs parsing by the caller.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * Package: com.peltania.bean
 * FileName: TokenBean
 **/
public class TokenBean  implements Serializable {

    private String e_token;
    private String timeout;

    public String getE_token() {
        return e_token;
    }

    public void setE_token(String e_token) {
        this.e_token = e_token;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
