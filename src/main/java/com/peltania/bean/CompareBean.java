/*
 * Groups four image fields, lettered a to d, and four thumbnail fields under one order_sn, all as
 * strings. Each image pairs with the thumbnail of the same letter only by naming; the code does
 * not link them, so setting a_image leaves imageA_thumb unchanged. It is Serializable, and
 * toString prints all nine fields in quotes.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CompareBean implements Serializable {
    /**
     * Ties the image set to one order; stays null if never set.
     */
    private String order_sn;
    private String a_image;
    private String b_image;
    private String c_image;
    private String d_image;

    /**
     * Thumbnails are separate fields, so a caller that replaces an image must also set the
     * matching thumbnail, or the two drift apart.
     */
    private String imageA_thumb;
    private String imageB_thumb;
    private String imageC_thumb;
    private String imageD_thumb;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getA_image() {
        return a_image;
    }

    public void setA_image(String a_image) {
        this.a_image = a_image;
    }

    public String getB_image() {
        return b_image;
    }

    public void setB_image(String b_image) {
        this.b_image = b_image;
    }

    public String getC_image() {
        return c_image;
    }

    public void setC_image(String c_image) {
        this.c_image = c_image;
    }

    public String getD_image() {
        return d_image;
    }

    public void setD_image(String d_image) {
        this.d_image = d_image;
    }

    public String getImageA_thumb() {
        return imageA_thumb;
    }

    public void setImageA_thumb(String imageA_thumb) {
        this.imageA_thumb = imageA_thumb;
    }

    public String getImageB_thumb() {
        return imageB_thumb;
    }

    public void setImageB_thumb(String imageB_thumb) {
        this.imageB_thumb = imageB_thumb;
    }

    public String getImageC_thumb() {
        return imageC_thumb;
    }

    public void setImageC_thumb(String imageC_thumb) {
        this.imageC_thumb = imageC_thumb;
    }

    public String getImageD_thumb() {
        return imageD_thumb;
    }

    public void setImageD_thumb(String imageD_thumb) {
        this.imageD_thumb = imageD_thumb;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null'.
        return "CompareBean{" +
                "order_sn='" + order_sn + '\'' +
                ", a_image='" + a_image + '\'' +
                ", b_image='" + b_image + '\'' +
                ", c_image='" + c_image + '\'' +
                ", d_image='" + d_image + '\'' +
                ", imageA_thumb='" + imageA_thumb + '\'' +
                ", imageB_thumb='" + imageB_thumb + '\'' +
                ", imageC_thumb='" + imageC_thumb + '\'' +
                ", imageD_thumb='" + imageD_thumb + '\'' +
                '}';
    }
}
