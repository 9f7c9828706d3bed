/*
 * Holds a single global mutable flag, enabled, which starts as true.
 */
package com.peltania.view;

public class ViewConfig {

    public static boolean enabled = true;
}
