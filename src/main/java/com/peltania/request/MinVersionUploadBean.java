/*
 * Adds a single int flag, is_min, to the base fields; it reads 0 until it is set.
 */
package com.peltania.request;

public class MinVersionUploadBean extends BaseUploadBean{
    int is_min;

    public int getIs_min() {
        return is_min;
    }

    public void setIs_min(int is_min) {
        this.is_min = is_min;
    }
}
