// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.e;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the old Android-PickerView jar: the format of the text a time picker's wheels give
 * ("year-month-day hour:minute").
 */
public class b {
    public static DateFormat a = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
