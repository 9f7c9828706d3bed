/*
 * Wraps a single flower count kept as text, with a getter, a setter and a bracketed toString.
 */
package com.peltania.bean;

import java.io.Serializable;

public class FlowerBean implements Serializable {

    private String flower_num; //用户鲜花数

    public String getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(String flower_num) {
        this.flower_num = flower_num;
    }

    @Override
    public String toString() {
        return "FlowerBean [flower_num=" + flower_num + "]";
    }

}
