/*
 * Converts dp to pixels by display density, e.g. 10 dp at density 2 gives 20.
 */
package com.peltania.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class ScreenUtil {

	public static float dp2px(Resources resources, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}
}
