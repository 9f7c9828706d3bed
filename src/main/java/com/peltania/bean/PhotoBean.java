/*
 * Response wrapper with a message, a message code, a server time and a list of UserInfoBean
 * entries, plus a nested DataEntity class of profile fields. It does not implement Serializable,
 * unlike most beans beside it. The outer data list is typed to UserInfoBean, so DataEntity is not
 * what it holds; DataEntity stands alone with its own setters and getters and has no link to the
 * outer fields.
 */
package com.peltania.bean;

import java.util.List;

/**
 * Package: com.peltania.bean
 * FileName: PhotoBean
 **/
public class PhotoBean {
    /**
     * data : []
     * msg : ok
     * msg_code : 200
     * server_time : 1482999288
     */

    private String msg;
    /**
     * msg_code is a string while the sample shows 200, so code that checks it must compare text,
     * e.g. "200".equals(getMsg_code()).
     */
    private String msg_code;
    /**
     * Held as a 32-bit int, so the value must stay within Integer.MAX_VALUE (2147483647); the
     * ten-digit sample fits.
     */
    private int server_time;
    /**
     * data starts null and stays null until setData is called; getData returns the same list that
     * was set.
     */
    private List<UserInfoBean> data ;

    public void setData(List<UserInfoBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_code(String msg_code) {
        this.msg_code = msg_code;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public List<UserInfoBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_code() {
        return msg_code;
    }

    public int getServer_time() {
        return server_time;
    }


    /**
     * Static nested class, so it can be created without a PhotoBean instance; every field is a
     * String, including flags and times like is_bind and on_duty_time, which are kept as text such
     * as "1" or "09:00" and never parsed here.
     */
    public static class DataEntity {
        /**
         * id : 1
         * helper_sn : 01
         * is_bind : 1
         * gender : 1
         * avatar : /Public/Images/admin.jpg
         * avatar_thumb : /Public/Images/admin_small.jpg
         * on_duty_time : 09:00
         * off_duty_time : 18:00
         * last_device_uid :
         * last_device_token :
         * helper_type : 2
         * hospital_id : 1
         * job : 测试工作分配
         * add_time : 1109941200
         * last_time : 1109941200
         */

        private String id;
        private String helper_sn;
        /**
         * mobile, real_name and serve_name are fields not listed in the sample above.
         */
        private String mobile;
        private String is_bind;
        private String gender;
        private String real_name;
        private String serve_name;
        private String avatar;
        private String avatar_thumb;
        /**
         * Duty times stay as text; nothing compares on_duty_time with off_duty_time or checks
         * their order.
         */
        private String on_duty_time;
        private String off_duty_time;
        private String last_device_uid;
        private String last_device_token;
        private String helper_type;
        private String hospital_id;
        private String job;
        /**
         * add_time and last_time are text even though the sample shows digits; turning them into
         * numbers is left to the caller.
         */
        private String add_time;
        private String last_time;

        /**
         * Setters only store the value; none trims, checks for null or rejects empty text such as
         * the sample's blank last_device_uid.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setHelper_sn(String helper_sn) {
            this.helper_sn = helper_sn;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setIs_bind(String is_bind) {
            this.is_bind = is_bind;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setServe_name(String serve_name) {
            this.serve_name = serve_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_thumb(String avatar_thumb) {
            this.avatar_thumb = avatar_thumb;
        }

        public void setOn_duty_time(String on_duty_time) {
            this.on_duty_time = on_duty_time;
        }

        public void setOff_duty_time(String off_duty_time) {
            this.off_duty_time = off_duty_time;
        }

        public void setLast_device_uid(String last_device_uid) {
            this.last_device_uid = last_device_uid;
        }

        public void setLast_device_token(String last_device_token) {
            this.last_device_token = last_device_token;
        }

        public void setHelper_type(String helper_type) {
            this.helper_type = helper_type;
        }

        public void setHospital_id(String hospital_id) {
            this.hospital_id = hospital_id;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        /**
         * Getters return the stored references unchanged, so a field that was never set reads
         * null.
         */
        public String getId() {
            return id;
        }

        public String getHelper_sn() {
            return helper_sn;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIs_bind() {
            return is_bind;
        }

        public String getGender() {
            return gender;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getServe_name() {
            return serve_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_thumb() {
            return avatar_thumb;
        }

        public String getOn_duty_time() {
            return on_duty_time;
        }

        public String getOff_duty_time() {
            return off_duty_time;
        }

        public String getLast_device_uid() {
            return last_device_uid;
        }

        public String getLast_device_token() {
            return last_device_token;
        }

        public String getHelper_type() {
            return helper_type;
        }

        public String getHospital_id() {
            return hospital_id;
        }

        public String getJob() {
            return job;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getLast_time() {
            return last_time;
        }
    }
}
