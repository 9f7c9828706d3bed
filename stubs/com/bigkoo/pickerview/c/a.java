// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.c;

/**
 * Stand-in for the old Android-PickerView jar: an item that gives its own text in a picker.
 */
public interface a {
    String getPickerViewText();
}
