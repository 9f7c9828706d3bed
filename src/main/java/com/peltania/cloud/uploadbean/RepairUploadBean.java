/*
 * Holds a scanned repair report: the machine, type and room ids, the urgency lavel, a description
 * and the ids of the uploaded files.
 */
package com.peltania.cloud.uploadbean;

/**
 * 扫描报修
 */
public class RepairUploadBean {
    private String macId;
    private String typeId;
    private String roomId;
    /**
     * This is an int, so an unset lavel sends 0, which is outside the three levels listed.
     */
    private int lavel;//1:普通 2:紧急 3:特急
    private String descs;
    /**
     * For example, uploads with ids 5 and 9 give "5,9".
     */
    private String uploadId;//逗号分隔的文件id

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getLavel() {
        return lavel;
    }

    public void setLavel(int lavel) {
        this.lavel = lavel;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }
}
