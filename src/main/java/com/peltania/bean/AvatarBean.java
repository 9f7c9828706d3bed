/*
 * Holds the two strings an avatar upload returns, the full avatar and its thumb, with plain
 * accessors.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 上传头像的返回
 */
public class AvatarBean implements Serializable {

    private String avatar;
    private String avatar_thumb;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    @Override
    public String toString() {
        // For logs: prints both fields in quotes, and a null field as null.
        return "AvatarBean{" +
                "avatar='" + avatar + '\'' +
                ", avatar_thumb='" + avatar_thumb + '\'' +
                '}';
    }
}
