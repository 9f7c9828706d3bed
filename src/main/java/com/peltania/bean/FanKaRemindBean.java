/*
 * Holds a version string and a clickNum string on a TableBaseBean subclass, with the class and
 * both fields marked by the annotations imported above.
 */
package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.e;

import java.io.Serializable;

@e(a = "FanKaRemindBean")
public class FanKaRemindBean extends TableBaseBean implements Serializable {

    @a(a = "version")
    private String version;
    /**
     * Kept as text, so any count must be parsed by the caller; the bean itself does no arithmetic.
     */
    @a(a = "clickNum")
    private String clickNum;

    @Override
    public String toString() {
        return "FanKaRemindBean{" +
                "version='" + version + '\'' +
                ", clickNum='" + clickNum + '\'' +
                '}';
    }

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
