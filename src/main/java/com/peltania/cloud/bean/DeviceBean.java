/*
 * Describes one piece of equipment: its identifiers, room and tenant, classification, maintenance
 * provider, money values, dates, location, department and image urls. Every scalar is a String, so
 * numbers and dates are unparsed text. The image list is not created here and stays null until
 * set. The object is Serializable, so it can be passed whole between screens.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 设备信息
 */
public class DeviceBean implements Serializable {
    private String id;
    /**
     * Links the device to a room by id only; no room object is held.
     */
    private String roomId;
    /**
     * The tenant code is kept as text and not checked.
     */
    private String tenantCode;
    private String name;
    /**
     * Separate from id: id identifies the record, while code is another string stored alongside
     * it.
     */
    private String code;
    private String model;
    private String category;
    private String tag;
    private String maintenanceProvider;
    /**
     * Text in yuan. Parse it before comparing it with netValue.
     */
    private String originalValue;//原值(元)
    private String netValue;//净值(元)
    /**
     * Text, so a value like "5" must be parsed before any arithmetic.
     */
    private String useYear;//使用年限
    private String location;
    private String assemblyString;//安装日期
    private String enableString;//启用日期
    private String department;
    /**
     * Null until set, not an empty list.
     */
    private List<String> imageUrlList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMaintenanceProvider() {
        return maintenanceProvider;
    }

    public void setMaintenanceProvider(String maintenanceProvider) {
        this.maintenanceProvider = maintenanceProvider;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getNetValue() {
        return netValue;
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }

    public String getUseYear() {
        return useYear;
    }

    public void setUseYear(String useYear) {
        this.useYear = useYear;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAssemblyString() {
        return assemblyString;
    }

    public void setAssemblyString(String assemblyString) {
        this.assemblyString = assemblyString;
    }

    public String getEnableString() {
        return enableString;
    }

    public void setEnableString(String enableString) {
        this.enableString = enableString;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    /**
     * Keeps the given list, not a copy. Later changes to it by the caller are seen here.
     */
    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
