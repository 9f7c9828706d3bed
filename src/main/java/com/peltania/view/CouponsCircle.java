/*
 * Draws a horizontal row of equal dots, all in one colour, with the dots sized and counted from
 * the view's own height and width. Each onDraw recomputes radius, count and spacing, so the values
 * given to setRadius and setCount are replaced at the next draw. The attribute constructor reads
 * only the disactiveColor attribute. The code-only constructor uses the circle_color_normal
 * resource.
 */
package com.peltania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.peltania.R;

/**
 * Circle
 */
@SuppressLint("DrawAllocation")
public class CouponsCircle extends View {

    public CouponsCircle(Context context) {
        super(context);
        Log.i("initData", "initData");
        color = getResources().getColor(R.color.circle_color_normal);
    }

    int focus;
    int count = 1;
    int spacing;
    int radius;
    int color;

    public CouponsCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
        color = a.getColor(R.styleable.FlowIndicator_disactiveColor, getResources().getColor(R.color.circle_color_normal));
        a.recycle();
    }

    public void setFocus(int focus) {
        this.focus = focus;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot's diameter equals the view height, and the gap between neighbours is also one
        // height.
        radius = getHeight() / 2;
        int w = getWidth();
        // The dot count is how many dots, with one height of gap between neighbours, fit into the width.
        count = (w + getHeight()) / (2 * getHeight());
        spacing = getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The row is centred horizontally. For example, width 500 and height 40 give count
        // (500+40)/80 = 6 and radius 20. The row is then 6*40 + 5*40 = 440 wide, so xStart is
        // (500-440)/2 = 30.
        int xStart = (w - radius * 2 * count - (count - 1) * spacing) / 2;

        for (int i = 0; i < count; i++) {
            paint.setColor(color);

            // The centre of dot i moves one diameter plus one gap to the right of dot i-1.
            // getLeftPaddingOffset is added to every dot.
            canvas.drawCircle(xStart + getLeftPaddingOffset() + radius + i * (2 * radius + spacing), getHeight() / 2, radius, paint);
        }
    }
}
