// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.a;

/**
 * Stand-in for the old Android-PickerView jar: the items of a wheel, the whole numbers from min to max.
 */
public class a {
    private final int min;
    private final int max;

    public a(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemsCount() {
        return Math.max(0, max - min + 1);
    }

    public String getItem(int index) {
        return String.valueOf(min + index);
    }
}
