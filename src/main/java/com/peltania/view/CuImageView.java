/*
 * An ImageView subclass whose two constructors only pass their arguments on to ImageView, adding
 * no behaviour.
 */
package com.peltania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CuImageView extends ImageView {


    /*构造函数*/
    public CuImageView(Context context) {
        super(context);
    }

    public CuImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

}
