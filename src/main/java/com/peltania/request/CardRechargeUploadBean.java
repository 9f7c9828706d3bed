/*
 * Request bean for recharging a card account. Unlike the other beans here, it extends
 * ClientTokenUploadBean. It carries account and enterprise identifiers, the charge amount and the
 * real amount as strings, and two int codes. remark starts as an empty string and platform_code as
 * a preset code. toString prints everything except quest_id.
 */
package com.peltania.request;

public class CardRechargeUploadBean extends ClientTokenUploadBean {

    private String account_no;
    private String enterprise_third_id;
    private String enterprise_user_id;
    /**
     * The two amounts are independent strings. Nothing here computes one from the other or checks
     * that they are numbers.
     */
    private String charge_amount;
    private String charge_real_amount;
    /**
     * recharge_obj is 2 unless set. charge_type has no initializer, so an unset value is 0, which
     * cannot be told apart from an explicit 0.
     */
    private int recharge_obj = 2;
    private int charge_type;
    /**
     * Starts as an empty string, not null, so it stays non-null unless setRemark(null) is called.
     */
    private String remark = "";
    private String platform_code = "PLCODE";

    /**
     * quest_id is left out of toString, so logs of this bean never show it.
     */
    private String quest_id;

    @Override
    public String toString() {
        // Amounts print quoted because they are strings; recharge_obj and charge_type print
        // unquoted.
        return "CardRechargeUploadBean{" +
                "account_no='" + account_no + '\'' +
                ", enterprise_third_id='" + enterprise_third_id + '\'' +
                ", enterprise_user_id='" + enterprise_user_id + '\'' +
                ", charge_amount='" + charge_amount + '\'' +
                ", charge_real_amount='" + charge_real_amount + '\'' +
                ", recharge_obj=" + recharge_obj +
                ", charge_type=" + charge_type +
                ", remark='" + remark + '\'' +
                ", platform_code='" + platform_code + '\'' +
                '}';
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getEnterprise_third_id() {
        return enterprise_third_id;
    }

    public void setEnterprise_third_id(String enterprise_third_id) {
        this.enterprise_third_id = enterprise_third_id;
    }

    public String getEnterprise_user_id() {
        return enterprise_user_id;
    }

    public void setEnterprise_user_id(String enterprise_user_id) {
        this.enterprise_user_id = enterprise_user_id;
    }

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }

    public String getCharge_real_amount() {
        return charge_real_amount;
    }

    public void setCharge_real_amount(String charge_real_amount) {
        this.charge_real_amount = charge_real_amount;
    }

    public int getRecharge_obj() {
        return recharge_obj;
    }

    public void setRecharge_obj(int recharge_obj) {
        this.recharge_obj = recharge_obj;
    }

    public int getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(int charge_type) {
        this.charge_type = charge_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(String platform_code) {
        this.platform_code = platform_code;
    }

    public String getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(String quest_id) {
        this.quest_id = quest_id;
    }
}
