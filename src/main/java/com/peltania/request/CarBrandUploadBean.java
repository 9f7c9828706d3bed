/*
 * Request bean holding a single parent_id, which is "0" until a setter changes it; toString prints
 * only that field.
 */
package com.peltania.request;

public class CarBrandUploadBean extends BaseUploadBean{

    private String parent_id = "0";


    @Override
    public String toString() {
        return "CarBrandUploadBean{" +
                "parent_id='" + parent_id + '\'' +
                '}';
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }


}
