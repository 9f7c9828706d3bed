/*
 * Declares an empty class with no fields or methods, so its instances hold no data.
 */
package com.peltania.bean;

public class H5Bean {
}
