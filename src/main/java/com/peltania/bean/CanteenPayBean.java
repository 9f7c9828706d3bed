/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.peltania.bean;

import java.io.Serializable;

public class CanteenPayBean implements Serializable {
}
