/*
 * Request body holding just the id of the address to make the default.
 */
package com.peltania.request;

/**
 * 设置默认地址
 */
public class SetDefaultAddressRequest extends BaseUploadBean {
    private String id;//地址id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
