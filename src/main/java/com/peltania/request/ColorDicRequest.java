/*
 * Request body carrying one dictionary type code. Its only constructor takes that code, so no
 * no-argument construction exists.
 */
package com.peltania.request;

/**
 * 获得颜色和职务颜色字典
 */
public class ColorDicRequest extends BaseUploadBean {
    private String type;//字典类型，如 1004 车辆颜色

    public ColorDicRequest(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
