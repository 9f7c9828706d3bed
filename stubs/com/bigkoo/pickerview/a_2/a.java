// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.a_2;

import java.util.Date;

/**
 * Stand-in for the old Android-PickerView jar (not served in the version the app calls), under the names the
 * app's code uses: the time picker's selection listener (readable name TimePickerView.OnTimeSelectListener).
 */
public interface a {
    void a(Date date);
}
