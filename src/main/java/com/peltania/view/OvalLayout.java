/*
 * Draws a filled oval over the view's normal content, with its colour, height and side overhang
 * taken from the OvalLayout attributes.
 */
package com.peltania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.peltania.R;

public class OvalLayout extends View {

    private int ovalColor;
    private float ovalHeight;
    private float ovalInset;

    public OvalLayout(Context context) {
        super(context);
    }

    public OvalLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.OvalLayout);
        // Attributes are read by position in the OvalLayout styleable, with defaults of 200 and 50
        // px.
        ovalHeight = a.getDimension(1, 200);
        ovalInset = a.getDimension(2, 50);
        ovalColor = a.getColor(0, getResources().getColor(R.color.color_07_bg));
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = new Paint();
        paint.setColor(ovalColor);
        paint.setAntiAlias(true);
        // The oval reaches ovalInset past each side and runs from the top down to ovalHeight, so
        // the view clips its sides and only the curve shows. With the one-argument constructor,
        // the height and colour stay zero and nothing visible is drawn.
        RectF rect = new RectF(-ovalInset, 0, getWidth() + ovalInset, ovalHeight);
        canvas.drawOval(rect, paint);
    }
}
