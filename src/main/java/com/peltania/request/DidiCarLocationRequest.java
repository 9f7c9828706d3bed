/*
 * Driver location request body holding a location string plus a coordinate type code.
 */
package com.peltania.request;

/**
 * 司机位置获取
 */
public class DidiCarLocationRequest extends BaseUploadBean {
    private String location;
    /**
     * An int, so it is 0 when never set.
     */
    private int coord_type;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCoord_type() {
        return coord_type;
    }

    public void setCoord_type(int coord_type) {
        this.coord_type = coord_type;
    }
}
