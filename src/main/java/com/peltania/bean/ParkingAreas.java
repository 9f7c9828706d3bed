package com.peltania.bean;

import java.io.Serializable;

/**
 * 可停车时间段
 */
public class ParkingAreas implements Serializable {
}
