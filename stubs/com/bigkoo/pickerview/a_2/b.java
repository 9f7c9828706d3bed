// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.a_2;

/**
 * Stand-in for the old Android-PickerView jar: which wheels a time picker shows
 * (readable name TimePickerView.Type).
 */
public enum b {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
}
