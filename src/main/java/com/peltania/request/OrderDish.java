package com.peltania.request;

/**
 * 堂食订单中的一道菜，字段与 CanteenMenuItem 相同
 */
public class OrderDish extends CanteenMenuItem {
}
