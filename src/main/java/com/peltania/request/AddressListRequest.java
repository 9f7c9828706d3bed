/*
 * Request fields for a page of the address list: n_page and user_type are strings passed through
 * as given, on top of BaseUploadBean's common fields.
 */
package com.peltania.request;

/**
 * 地址列表 / 首页
 */
public class AddressListRequest extends BaseUploadBean {
    private String n_page;
    private String user_type;

    public String getN_page() {
        return n_page;
    }

    public void setN_page(String n_page) {
        this.n_page = n_page;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
