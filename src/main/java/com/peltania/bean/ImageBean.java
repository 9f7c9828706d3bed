/*
 * Pairs an int image resource with a name, both set once in the constructor; with no setters, they
 * stay fixed after creation.
 */
package com.peltania.bean;


/**
 * 钱包功能入口: icon and title
 */
public class ImageBean {

    private int imgRes;
    private String name;

    public ImageBean(int imgRes, String name) {
        this.imgRes = imgRes;
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }
}
