// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.b;

/**
 * Stand-in for the old Android-PickerView jar: told the position a wheel settled on after the user moved it.
 */
public interface b {
    void a(int index);
}
