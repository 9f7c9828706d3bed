/*
 * A TextView subclass that adds no behaviour; each of its three constructors passes its arguments
 * to the matching TextView constructor.
 */
package com.peltania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEh extends TextView {


    public TextViewEh(Context context) {
        super(context);
    }

    public TextViewEh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
