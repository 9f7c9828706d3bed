/*
 * Declares WorkSheetTraBean with no fields or methods, so an instance holds no data.
 */
package com.peltania.cloud.bean;

public class WorkSheetTraBean {
}
