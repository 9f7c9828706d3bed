// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: own code written from the app's calls.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: how a {@link LocationClient} reports.
 * A scan span of 1000 ms or more repeats the fix at that interval while started; below that, one fix per start.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String coorType;
    private int scanSpan;
    private boolean needAddress;
    private boolean needPoiList;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Kept for the record; the stand-in device reports the coordinates of its setting as they are. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    boolean isOpenGps() {
        return openGps;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isNeedPoiList() {
        return needPoiList;
    }
}
