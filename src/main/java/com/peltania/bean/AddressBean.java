package com.peltania.bean;

import java.io.Serializable;

/**
 * 地址信息
 */
public class AddressBean implements Serializable {

    /**
     * Every field is a string. Only gender gets a value on construction.
     */
    private String id;
    private String mobile;//医院手机号码
    private String username;//收件人姓名
    private String dm_name;//楼栋名称(记录楼栋name值)
    private String building_name;//所属病区名称(记录所属病区name值)
    private String floors;//楼层数
    private String regional_id;//所属科室(记录所属科室id值)
    private String room_number;//病房号
    private String recv_addr;//收件地址
    private String last_time;//最近修改时间
    private String ward_id;//所属病区
    private String ward_name;//所属病区名称
    private String gender;//	性别(1男 2女)
    private String is_default;//	是否默认

    /**
     * TAG and debug are final instance fields, not static, so each instance carries its own copy.
     * They are not transient either, so they are written out when the bean is serialized.
     */
    private final String TAG = AddressBean.class.getSimpleName();
    /**
     * Fixed at true, so isDebug always returns true.
     */
    private final boolean debug = true;

    /**
     * A new address starts with gender "1", the first of the two codes listed on the gender field.
     * Callers that leave it unset keep that code.
     */
    public AddressBean(){
        gender = "1";
    }

    @Override
    public String toString() {
        // Prints only id through last_time. ward_id, ward_name, gender and is_default do not
        // appear in the output.
        return "AddressBean{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", username='" + username + '\'' +
                ", dm_name='" + dm_name + '\'' +
                ", building_name='" + building_name + '\'' +
                ", floors='" + floors + '\'' +
                ", regional_id='" + regional_id + '\'' +
                ", room_number='" + room_number + '\'' +
                ", recv_addr='" + recv_addr + '\'' +
                ", last_time='" + last_time + '\'' +
                '}';
    }

    /**
     * Always returns "AddressBean", the class's simple name.
     */
    public String getTAG() {
        return TAG;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the dm_name
     */
    public String getDm_name() {
        return dm_name;
    }

    /**
     * @param dm_name the dm_name to set
     */
    public void setDm_name(String dm_name) {
        this.dm_name = dm_name;
    }

    /**
     * @return the building_name
     */
    public String getBuilding_name() {
        return building_name;
    }

    /**
     * @param building_name the building_name to set
     */
    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    /**
     * @return the floors
     */
    public String getFloors() {
        return floors;
    }

    /**
     * @param floors the floors to set
     */
    public void setFloors(String floors) {
        this.floors = floors;
    }

    /**
     * @return the regional_id
     */
    public String getRegional_id() {
        return regional_id;
    }

    /**
     * @param regional_id the regional_id to set
     */
    public void setRegional_id(String regional_id) {
        this.regional_id = regional_id;
    }

    /**
     * @return the room_number
     */
    public String getRoom_number() {
        return room_number;
    }

    /**
     * @param room_number the room_number to set
     */
    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    /**
     * @return the recv_addr
     */
    public String getRecv_addr() {
        return recv_addr;
    }

    /**
     * @param recv_addr the recv_addr to set
     */
    public void setRecv_addr(String recv_addr) {
        this.recv_addr = recv_addr;
    }

    /**
     * @return the last_time
     */
    public String getLast_time() {
        return last_time;
    }

    /**
     * @param last_time the last_time to set
     */
    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getWard_id() {
        return ward_id;
    }

    public void setWard_id(String ward_id) {
        this.ward_id = ward_id;
    }

    public String getWard_name() {
        return ward_name;
    }

    public void setWard_name(String ward_name) {
        this.ward_name = ward_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public boolean isDebug() {
        return debug;
    }
}
