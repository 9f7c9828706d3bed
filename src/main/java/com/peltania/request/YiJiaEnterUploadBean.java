/*
 * Adds a user type to the base fields. toString prints only that field and leaves out the
 * inherited identifiers.
 */
package com.peltania.request;

public class YiJiaEnterUploadBean extends BaseUploadBean {
    private String user_type;

    @Override
    public String toString() {
        return "YiJiaEnterUploadBean{" +
                "user_type='" + user_type + '\'' +
                '}';
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
