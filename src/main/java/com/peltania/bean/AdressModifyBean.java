/*
 * Pairs an AddressBean with an int position; both can be given to the constructor or set later.
 */
package com.peltania.bean;

import java.io.Serializable;

public class AdressModifyBean  implements Serializable{
    private AddressBean adressBean;
    public AddressBean getAdressBean() {
        return adressBean;
    }
    public void setAdressBean(AddressBean adressBean) {
        this.adressBean = adressBean;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * With the no-argument constructor, position stays 0, which cannot be told apart from a real
     * first position.
     */
    private int position;
    public AdressModifyBean(AddressBean adressBean,int position) {
        this.adressBean = adressBean;
        this.position = position;
    }
    public AdressModifyBean() {
    }
    @Override
    public String toString() {
        // The nested part comes from AddressBean.toString, which omits the ward, gender and
        // default-flag fields.
        return "AdressModifyBean [adressBean=" + adressBean + ", position="
                + position + "]";
    }

}
