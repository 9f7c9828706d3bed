/*
 * Draws a horizontal row of evenly spaced dots that marks one position among count items, for
 * example a page indicator. Count, radius, colors, spacing and dot shape come from layout
 * attributes and can be changed through setters. onMeasure sizes the row from radius, count and
 * spacing unless the parent fixes the size. onDraw centres the row, paints an optional background
 * band, then draws each dot in focusColor if its index equals focus and in normalColor otherwise.
 */
package com.peltania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.peltania.R;
import com.peltania.http.LogUtil;

@SuppressLint("DrawAllocation")
public class FlowIndicator extends View {
    /**
     * Log tag passed to LogUtil in onDraw.
     */
    private final String tag = FlowIndicator.class.getSimpleName();
    int rectWidth;
    int count = 1;
    /**
     * -1 matches no index in the draw loops, so no dot is highlighted until setFocus is called.
     */
    int focus = -1;
    int normalColor;
    int focusColor;
    int radius;
    int spacing;
    /**
     * When true, onDraw draws squares with side radius * 2 instead of circles.
     */
    boolean rectStyle;

    public FlowIndicator(Context context) {
        super(context);
    }

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attribute indices within R.styleable.FlowIndicator
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
        // Each attribute is read by its index in the styleable array, with a fallback default such
        // as 1 dot, 6 px radius or 5 px spacing.
        count = ta.getInt(0, 1);
        Resources resources = getResources();
        radius = ta.getDimensionPixelOffset(8, 6);
        normalColor = ta.getColor(6, resources.getColor(R.color.circle_color_normal));
        focusColor = ta.getColor(1, resources.getColor(R.color.color_07_bg));
        spacing = ta.getDimensionPixelOffset(9, 5);
        rectStyle = ta.getBoolean(3, false);

        // TypedArray instances are pooled by the framework, so it is recycled once every value has
        // been copied into fields.
        ta.recycle();
    }

    public void setFocus(int focus) {
        this.focus = focus;
        //refresh UI
        invalidate();
    }
    /**
     * Takes effect on the next redraw; onDraw paints the background band only when this is above
     * zero.
     */
    public void setRectWith(int width){
        this.rectWidth = width;
    }

    /**
     * Both arguments are color resource ids, resolved to color values here; the new colors appear
     * on the next redraw.
     */
    public void setColors(int focus, int normal) {
        normalColor = getResources().getColor(normal);
        focusColor = getResources().getColor(focus);
    }

    public int getFocus() {
        return focus;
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
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * onMeasure方法中调用，确定View的高度
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Under EXACTLY the parent's size is used as is; otherwise the height is one dot diameter
        // plus the vertical padding offsets, capped by the limit under AT_MOST.
        if (specMode == MeasureSpec.EXACTLY) {
            // 父布局限制
            result = specSize;
        } else {
            // 代码限制
            result = radius * 2 + getTopPaddingOffset() + getBottomPaddingOffset();
            // 获取height的最小值
            if (specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * onMeasure方法中调用，确定View的宽度
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Natural width is the dots plus the gaps between them, e.g. radius 6, count 3, spacing 5
        // gives 36 + 10 = 46 px before the offsets.
        if (specMode == MeasureSpec.EXACTLY) {
            // 父布局限制
            result = specSize;
        } else {
            // 代码限制
            result = radius * 2 * count + (count - 1) * spacing + getLeftPaddingOffset() + getRightPaddingOffset();
            // 获取Width的最小值
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //居中
        getWidth();
        // Left edge of the centred row, e.g. width 100 with radius 6, count 3, spacing 5 gives
        // (100 - 36 - 10) / 2 = 27.
        int startX = (getWidth() - radius * 2 * count - (count - 1) * spacing) / 2;
        //draw background rect
        if(rectWidth > 0){
            // The band is centred horizontally and spans the full view height.
            int left = (getWidth() - rectWidth) / 2;
            paint.setColor(getResources().getColor(R.color.flow_bg));
            LogUtil.i(true,tag,"FlowIndicator: onDraw: [canvas22222]="+rectWidth);
            canvas.drawRect(left,0,left + rectWidth,getHeight(),paint);
        }

        LogUtil.i(true,tag,"FlowIndicator: onDraw: [canvas11111]="+rectWidth);

        if(rectStyle){
            for (int i = 0; i < count; i++) {
                paint.setColor(i == focus ? focusColor : normalColor);
                // Each square starts one diameter plus one gap after the previous one and sits at
                // the top edge.
                int left = startX + getLeftPaddingOffset() + i * (radius * 2 + spacing);
                int top = 0;
                int right = left + radius * 2;
                int bottom = top + radius * 2;
                canvas.drawRect(left, top, right, bottom, paint);
            }
        } else {
            for (int i = 0; i < count; i++) {
                paint.setColor(i == focus ? focusColor : normalColor);
                // Continuing the width-100 example, circle centres fall at 33, 50 and 67, so the
                // row is symmetric about 50.
                int cx = startX + getLeftPaddingOffset() + i * (radius * 2 + spacing) + radius;
                // Circles are centred vertically in the view.
                int cy = getHeight() / 2;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }

    }
}
