/*
 * Request bean that sends open_id and unionid for a bind check. third_name is "wx" until set, and
 * toString prints all three fields.
 */
package com.peltania.request;

public class CheckUserWxBindUploadBean extends BaseUploadBean{
    private String open_id;
    private String unionid;
    /**
     * The default applies only until setThird_name is called. A null passed there stays null.
     */
    private String third_name = "wx";

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    @Override
    public String toString() {
        return "CheckUserWxBindUploadBean{" +
                "open_id='" + open_id + '\'' +
                ", unionid='" + unionid + '\'' +
                ", third_name='" + third_name + '\'' +
                '}';
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
