/*
 * Draws a centred row of count dots in one color, where the dot at index focus is drawn as an
 * outlined ring of selectedRadius and every other dot as a filled circle of radius. It reads the
 * same styleable attributes as FlowIndicator plus two more for ring stroke width and ring radius.
 * Measurement uses only radius, count and spacing, so the ring size does not affect the measured
 * width. Calling setFocus or setCount triggers a redraw.
 */
package com.peltania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.peltania.R;

/**
 * @title 订单切换小圆点
 */
@SuppressLint("DrawAllocation")
public class FlowIndicatorOrder extends View {
    int count = 1;
    /**
     * Defaults to 0, so the first dot is drawn as the ring until setFocus changes it.
     */
    int focus;
    int normalColor;
    int focusColor;
    int radius;
    int spacing;
    /**
     * Stroke width of the outlined ring drawn for the focused dot.
     */
    private int strokeWidth;
    private int selectedRadius;

    public FlowIndicatorOrder(Context context) {
        super(context);
        Log.i("initData","initData");
    }

    public FlowIndicatorOrder(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attribute indices within R.styleable.FlowIndicator
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
        // Uses the FlowIndicator styleable indices; indices 10 and 7 supply the ring stroke width
        // and ring radius, each defaulting to 5 px.
        count = ta.getInt(0, 1);
        Resources resources = getResources();
        radius = ta.getDimensionPixelOffset(8, 6);
        normalColor = ta.getColor(6, resources.getColor(R.color.circle_color_normal));
        focusColor = ta.getColor(1, resources.getColor(R.color.color_07_bg));
        spacing = ta.getDimensionPixelOffset(9, 5);
        strokeWidth = ta.getDimensionPixelOffset(10, 5);
        selectedRadius = ta.getDimensionPixelOffset(7, 5);

        ta.recycle();
    }

    public void setFocus(int focus) {
        this.focus = focus;
        //refresh UI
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
        // Both shapes use focusColor; only style and radius distinguish the focused dot.
        for (int i = 0; i < count; i++) {
            paint.setAntiAlias(true);
            paint.setColor(focusColor);
            if(focus == i){
                //居中
                int startX = (getWidth() - selectedRadius * 2 * count - (count - 1) * spacing) / 2;
                // STROKE turns the focused dot into a ring whose line has strokeWidth.
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                // Position is computed as if every dot had selectedRadius, e.g. width 100,
                // selectedRadius 5, count 3, spacing 5: startX = 30, and focus 1 gives cx = 30 +
                // 15 + 5 = 50.
                int cx = startX + getLeftPaddingOffset() + i * (selectedRadius * 2 + spacing) + selectedRadius;
                int cy = getHeight() / 2;
                canvas.drawCircle(cx, cy, selectedRadius, paint);
            }else{
                //居中
                int startX = (getWidth() - radius * 2 * count - (count - 1) * spacing) / 2;
                // Filled dots use radius for layout, e.g. radius 6 gives startX 27 and centres 33,
                // 50, 67.
                int cx = startX + getLeftPaddingOffset() + i * (radius * 2 + spacing) + radius;
                int cy = getHeight() / 2;
                canvas.drawCircle(cx, cy, radius, paint);
            }
            // Resetting clears the STROKE style and stroke width so later filled dots are not
            // drawn as rings; antialias and color are therefore set again at the top of each pass.
            paint.reset();
        }

    }
}
