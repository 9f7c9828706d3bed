/*
 * Request body for creating or editing an address: address id, contact name, mobile and gender,
 * building, floors, regional and ward ids, room number and a default flag. Every field is a
 * String, null until set, and passed through without checks.
 */
package com.peltania.request;

/**
 * 新增 / 修改地址
 */
public class ModifyAddressUploadBean extends BaseUploadBean {
    private String id;
    private String username;
    /**
     * Any text is accepted here; AbStrUtil.isMobileNo is the check shown for 11-digit numbers.
     */
    private String mobile;
    private String gender;//1 先生 2 女士
    private String building_name;
    private String floors;
    /**
     * The regional and ward ids are ids held as text and sent as given.
     */
    private String regional_id;
    private String ward_id;
    private String room_number;
    /**
     * A text flag rather than a boolean, so it is null when never set.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public String getRegional_id() {
        return regional_id;
    }

    public void setRegional_id(String regional_id) {
        this.regional_id = regional_id;
    }

    public String getWard_id() {
        return ward_id;
    }

    public void setWard_id(String ward_id) {
        this.ward_id = ward_id;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
