/*
 * Sizes itself to fit a horizontal row of count dots with the given radius and spacing. When the
 * attribute constructor is used, these values come from the FlowIndicator styled attributes, along
 * with a dot colour and a background colour. The code-only constructor leaves count at 1 and
 * radius, spacing and both colours at 0. setFocus, setRadius and setCount each store their value
 * and request a redraw. onMeasure combines the width and height rules below, and onDraw computes
 * the horizontal start that centres such a row.
 */
package com.peltania.view;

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
public class DiDiScore extends View {

    public DiDiScore(Context context) {
        super(context);
        Log.i("initData", "initData");
    }

    int focus;
    int count = 1;
    int spacing;
    int bgColor;
    int radius;
    int color;

    public DiDiScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);

        // The defaults are one dot, a 6 px radius and 5 px spacing. The colours fall back to the
        // circle_color_normal and color_07_bg resources.
        count = a.getInt(R.styleable.FlowIndicator_count, 1);
        radius = a.getDimensionPixelOffset(R.styleable.FlowIndicator_radius, 6);
        color = a.getColor(R.styleable.FlowIndicator_disactiveColor,
                context.getResources().getColor(R.color.circle_color_normal));
        bgColor = a.getColor(R.styleable.FlowIndicator_activeColor,
                context.getResources().getColor(R.color.color_07_bg));
        spacing = a.getDimensionPixelOffset(R.styleable.FlowIndicator_spacing, 5);
        a.recycle();
    }

    /**
     * Stores the value and calls invalidate, which schedules a new onDraw pass.
     */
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {

            // Without an exact size, the height is one diameter plus the vertical padding offsets,
            // capped at an AT_MOST spec size.
            int result = getTopPaddingOffset() + getBottomPaddingOffset() + radius * 2;

            if (specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
            return result;
        }
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // An exact spec wins outright, so count, radius and spacing do not affect the width in
        // that mode.
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = getLeftPaddingOffset() + getRightPaddingOffset();
            // The row width is count diameters plus a gap between each pair. For example, radius
            // 6, count 3 and spacing 5 give 36 + 10 = 46, plus the padding offsets.
            result += 2 * radius * count + (count - 1) * spacing;
            // The result is capped at the spec size in every mode other than EXACTLY.
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // This centres the row. For example, a view 100 wide with a 46-wide row gives (100-46)/2 =
        // 27.
        int xStart = (getWidth() - radius * 2 * count - (count - 1) * spacing) / 2;

        for (int i = 0; i < count; i++) {
        }
    }
}
