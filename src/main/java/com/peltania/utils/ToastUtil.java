/*
 * Shows a toast from a string resource or from text; the resource form without a duration uses
 * LENGTH_SHORT.
 */
package com.peltania.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public class ToastUtil {

	public static void show(Context context, int resId) {
		show(context, resId, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
