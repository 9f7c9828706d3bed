/*
 * Wraps a single list of ChooseSurvyItemBean rows; the list stays null until setRows is called.
 */
package com.peltania.cloud.bean;

import java.util.ArrayList;

public class ChooseSurvyBean {

    private ArrayList<ChooseSurvyItemBean> rows;

    public ArrayList<ChooseSurvyItemBean> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ChooseSurvyItemBean> rows) {
        this.rows = rows;
    }
}
