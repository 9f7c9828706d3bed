/*
 * Holds three option lists: departments as KeShiBean entries, floors as plain strings and wards as
 * AreaBean entries. Each getter hands back the stored ArrayList itself, so a caller that adds or
 * removes items changes this bean's list, and each list stays null until its setter runs.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressConfigsBean implements Serializable{
    private ArrayList<KeShiBean> department_list;
    private ArrayList<String> floors_list;
    private ArrayList<AreaBean> ward_list;

    public ArrayList<KeShiBean> getDepartment_list() {
        return department_list;
    }

    public void setDepartment_list(ArrayList<KeShiBean> department_list) {
        this.department_list = department_list;
    }

    public ArrayList<String> getFloors_list() {
        return floors_list;
    }

    public void setFloors_list(ArrayList<String> floors_list) {
        this.floors_list = floors_list;
    }

    public ArrayList<AreaBean> getWard_list() {
        return ward_list;
    }

    public void setWard_list(ArrayList<AreaBean> ward_list) {
        this.ward_list = ward_list;
    }
}
