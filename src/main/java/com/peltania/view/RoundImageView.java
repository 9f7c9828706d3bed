/*
 * Builds a circle from the current size and padding on every draw and clips the canvas to it.
 * ImageView then draws the picture inside that circle.
 */
package com.peltania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round (avatar) image: the picture is cropped to fill the view and cut to the largest circle
 * that fits inside the padding.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView reads scaleType from XML in the super constructor, so this call overrides the
        // XML value. A later setScaleType call still changes it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        // Example: a 100×80 view with 10 px padding on every side leaves 80×60 inside. The centre
        // is at (50, 40) and the radius is 30.
        clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // The save and restore keep the clip from reaching whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
