/*
 * Pairs an input string with a list of PlaceBean entries; both are kept as given, with no lookup,
 * filtering or copying.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

public class DiDiAddressDataBean implements Serializable {
    private String input;
    private List<PlaceBean> place_data;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public List<PlaceBean> getPlace_data() {
        return place_data;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show here too.
     */
    public void setPlace_data(List<PlaceBean> place_data) {
        this.place_data = place_data;
    }

    @Override
    public String toString() {
        return "DiDiAddressDataBean{" +
                "input='" + input + '\'' +
                ", place_data=" + place_data +
                '}';
    }
}
