/*
 * Holds the user type, menu service type and service id used to ask for a canteen's dining and
 * delivery options, alongside the inherited base identity fields. toString prints only the three
 * fields declared here, so hospital and user ids set on the base are absent from its output.
 */
package com.peltania.request;

/**
 获取食堂就餐方式，配送方式等参数
 */
public class CanteenConfigUploadBean extends BaseUploadBean {

    private String user_type;
    private String use_type;//食堂菜单的服务类型
    private String service_id;

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    @Override
    public String toString() {
        return "CanteenConfigUploadBean{" +
                "user_type='" + user_type + '\'' +
                ", use_type='" + use_type + '\'' +
                ", service_id='" + service_id + '\'' +
                '}';
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
