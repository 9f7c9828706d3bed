/*
 * Describes one uploaded or pending file of a given type. A local file is marked by local and
 * carries its path and, for a picture, a bitmap. A remote one carries an id and url. Only the text
 * fields and the flag survive serialisation.
 */
package com.peltania.cloud.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 上传的文件（图片、录音、视频）
 * type is "image", "audio" or "video". A local file keeps its path and, for a picture, its
 * bitmap; the bitmap is transient and not serialised.
 */
public class FileBean implements Serializable {
    private String id;
    private String type;
    private String url;
    private String path;
    /**
     * A primitive, so a file built with the no-argument constructor counts as remote until
     * setLocal(true).
     */
    private boolean local;
    /**
     * Transient, so after deserialisation this is null even for a local picture. Reload it from
     * path if needed.
     */
    private transient Bitmap bitmap;

    /**
     * Used when the fields are filled one by one, for example from a server answer.
     */
    public FileBean() {
    }

    /**
     * Leaves id, url and path null. Set path as well for a local file, since bitmap alone is lost
     * on serialisation.
     */
    public FileBean(boolean local, Bitmap bitmap, String type) {
        this.local = local;
        this.bitmap = bitmap;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Omits the bitmap, so logging a picture does not print pixel data.
     */
    @Override
    public String toString() {
        return "FileBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", local=" + local +
                '}';
    }
}
