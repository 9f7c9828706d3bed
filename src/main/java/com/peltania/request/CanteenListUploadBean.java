/*
 * Carries the menu type, page, canteen or branch id, user type and canteen code for a menu
 * request. All of these fields are strings and start null until the matching setter is called.
 */
package com.peltania.request;

/**
 获取菜单
 */
public class CanteenListUploadBean extends BaseUploadBean {

    private String menu_type;
    /**
     * Declaring hospital_id again hides the public base field, and the overridden getter and
     * setter below use this private copy. A value written straight to the inherited public field
     * is not returned by getHospital_id, and toString prints this copy.
     */
    private String hospital_id;
    private String n_page;
    private String type_id;//食堂或分店id
    private String user_type;
    private String code;//食堂编号

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    @Override
    public String getHospital_id() {
        return hospital_id;
    }

    @Override
    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getN_page() {
        return n_page;
    }

    public void setN_page(String n_page) {
        this.n_page = n_page;
    }

    @Override
    public String toString() {
        return "CanteenListUploadBean{" +
                "menu_type='" + menu_type + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", n_page='" + n_page + '\'' +
                ", type_id='" + type_id + '\'' +
                ", user_type='" + user_type + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
