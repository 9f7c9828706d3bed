// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.a.a;
import com.bigkoo.pickerview.b.b;

/**
 * Stand-in for the old Android-PickerView jar's wheel: a column of items with the selected one in the middle.
 * Dragging moves the selection by one item per row height, a tap above or below the middle moves it to the
 * tapped row; the listener hears the new position when the finger lifts. Cyclic wheels wrap around.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    /** Movement below this (px) counts as a tap. */
    private static final int TAP_SLOP = 8;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private a adapter;
    private int currentItem;
    private boolean cyclic = true;
    private String label;
    private b listener;
    private float downY;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }


    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Selects a position without telling the listener; out of range positions are clamped. */
    public void setCurrentItem(int position) {
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, position));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text shown after the selected item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(float size) {
        if (size > 0) {
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
            requestLayout();
            invalidate();
        }
    }

    public void setOnItemSelectedListener(b listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (textPaint.measureText("0000") + (label != null ? textPaint.measureText(label) : 0)
                + getPaddingLeft() + getPaddingRight());
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + offset * itemHeight + dragOffset;
            boolean selected = offset == 0 && Math.abs(dragOffset) < itemHeight / 2;
            textPaint.setColor(selected ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
            String text = adapter.getItem(index);
            if (selected && label != null) {
                text = text + label;
            }
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            // Unlike the library's wheel, which keeps scrolling by inertia after a fling and then
            // eases onto a row, this stub has no fling: on lift it jumps at once by whole rows and
            // tells the listener straight away.
            case MotionEvent.ACTION_UP:
                int steps;
                if (Math.abs(dragOffset) < TAP_SLOP) {
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                } else {
                    steps = -Math.round(dragOffset / itemHeight());
                }
                dragOffset = 0;
                moveBy(steps);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(int steps) {
        int count = getItemsCount();
        if (count == 0 || steps == 0) {
            invalidate();
            return;
        }
        int target = currentItem + steps;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else {
            target = Math.max(0, Math.min(count - 1, target));
        }
        boolean changed = target != currentItem;
        currentItem = target;
        invalidate();
        if (changed && listener != null) {
            listener.a(currentItem);
        }
    }
}
