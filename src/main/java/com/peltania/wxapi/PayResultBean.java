/*
 * Serializable payment result that WxPayHelper puts under the "sign" extra for WXPayEntryActivity
 * to read back.
 */
package com.peltania.wxapi;

import java.io.Serializable;

//微信支付结果响应
public class PayResultBean implements Serializable {
    public String openId;
    public String prepayId;
    public String extData;
    public int errCode;
    public String errStr;
    public String transaction;
    public String returnKey;
}
