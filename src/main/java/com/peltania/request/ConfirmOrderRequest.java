package com.peltania.request;

/**
 * 滴滴获取订单号，只带基础字段
 */
public class ConfirmOrderRequest extends BaseUploadBean {
}
