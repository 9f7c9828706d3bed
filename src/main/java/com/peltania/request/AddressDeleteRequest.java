/*
 * Names the address to delete; the constructor sets the inherited user_id field directly alongside
 * the address id.
 */
package com.peltania.request;

/**
 * 删除地址
 */
public class AddressDeleteRequest extends BaseUploadBean {
    private String id;//地址id

    public AddressDeleteRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
