/*
 * Request body with one int type. If left unset, it defaults to 0.
 */
package com.peltania.request;

/**
 * 已读所有消息
 */
public class ReadAllMessagesRequest extends BaseUploadBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
