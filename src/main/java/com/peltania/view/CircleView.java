/*
 * Draws a single filled shape in one colour, either a circle of the configured radius centred in
 * the view or, when rounded is set, a rounded rectangle covering the full bounds. It can also draw
 * white text centred over that shape. Radius, text size, colour and shape mode are read once from
 * the FlowIndicator styled attributes in the constructor. setText stores the new text and requests
 * a redraw, and onDraw rebuilds its paints on every pass.
 */
package com.peltania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.peltania.R;

/**
 * Circle
 */
public class CircleView extends View {
    int color;
    private String text = "0";

    public CircleView(Context context) {
        this(context, null);
    }

    private int radius;
    private boolean rounded;
    private int textSize;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);

        radius = a.getDimensionPixelOffset(R.styleable.FlowIndicator_radius, 6);
        textSize = a.getDimensionPixelOffset(R.styleable.FlowIndicator_textSize, 0);
        // When no activeColor attribute is given, the fill falls back to the color_07_bg colour
        // resource.
        color = a.getColor(R.styleable.FlowIndicator_activeColor, getResources().getColor(R.color.color_07_bg));
        rounded = a.getBoolean(R.styleable.FlowIndicator_rounded, false);
        a.recycle();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Only the field is changed here, so the new colour appears on the next redraw that something
     * else triggers.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // In rounded mode, radius is used as the corner radius of a rectangle filling the view,
        // rather than as a circle radius.
        if (rounded) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } else {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
        // The textSize attribute defaults to 0, so text is only drawn when a size was supplied and
        // the text is non-null.
        if (textSize != 0 && null != text) {
            Paint paintText = new Paint();
            paintText.setAntiAlias(true);
            paintText.setColor(Color.WHITE);
            paintText.setTextSize(textSize);
            paintText.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
            float top = fontMetrics.ascent;
            float bottom = fontMetrics.descent;
            // Ascent is negative and descent positive, so this puts the text's vertical middle at
            // the view centre. For example, height 100, ascent -30 and descent 8 give 50 - (-22)/2
            // = 61.
            int baseline = (int) (getHeight() / 2 - (top + bottom) / 2);
            canvas.drawText(text, getWidth() / 2, baseline, paintText);
        }
    }
}
