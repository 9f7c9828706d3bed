package com.peltania.request;

/**
 * 堂食订单中的一道菜，与 CanteenMenuItem 相同，只是不带 code 和 delivery_time
 */
public class OrderDish extends CanteenMenuItem {
}
