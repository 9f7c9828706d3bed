/*
 * Looks up an account by card number; the only constructor requires the number, which the setter
 * may later replace.
 */
package com.peltania.request;

/**
 * 按卡号查询账户信息（支付服务器，数据整体加密上传）
 */
public class CardInfoRequest extends ClientTokenUploadBean {
    private String card_number;

    public CardInfoRequest(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }
}
