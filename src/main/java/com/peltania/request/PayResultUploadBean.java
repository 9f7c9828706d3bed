/*
 * Adds a service type to the base fields for a payment-result request. toString prints it together
 * with the public base user_id.
 */
package com.peltania.request;

public class PayResultUploadBean extends BaseUploadBean{
    private String service_type;

    @Override
    public String toString() {
        return "PayResultActivityUpLoadBean{" +
                "service_type='" + service_type + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
