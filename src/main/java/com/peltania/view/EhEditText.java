/*
 * An EditText subclass whose two constructors only pass their arguments to EditText, adding no
 * behaviour.
 */
package com.peltania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EhEditText extends EditText {


    public EhEditText(Context context) {
        super(context);
    }

    public EhEditText(Context context,AttributeSet attrs) {
        super(context,attrs);
    }
}
