/*
 * Request body carrying a position as latitude and longitude strings.
 */
package com.peltania.request;

/**
 * 获得医院列表，带当前位置
 */
public class HospitalListRequest extends BaseUploadBean {
    private String flat;//纬度
    private String flng;//经度

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    /**
     * Prints only the two coordinates, e.g. HospitalListRequest{flat='1.5', flng='2.5'}, and
     * leaves the base fields out.
     */
    @Override
    public String toString() {
        return "HospitalListRequest{" +
                "flat='" + flat + '\'' +
                ", flng='" + flng + '\'' +
                '}';
    }
}
