/*
 * Shows a vertical index bar of '#' and A to Z that highlights one letter and reports letters as
 * the finger moves. onMeasure splits the measured height into equal slots, and onDraw draws each
 * letter in its slot with the selected one in blue. onTouchEvent maps the touch y to a slot,
 * updates touchIndex and calls the listener. setTouchIndex moves the highlight from outside
 * without notifying the listener.
 */
package com.peltania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peltania.R;

public class QuickIndexBar extends View{

    /**
     * 27 entries; the measured height is divided by this count, so slot i belongs to
     * indexLetters[i].
     */
    public static final String[] indexLetters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Highlighted slot, starting at '#'. A touch can set it outside the array, and then no letter
     * is highlighted.
     */
    private int touchIndex = 0;
    private Paint textPaint;
    private Paint accentPaint;

    private int viewWidth;
    private int letterHeight; //索引条中字母的高度
    private OnWordsChangeListener wordsChangeListener;

    public QuickIndexBar(Context context){
        this(context, null);
    }

    /**
     * 带有AttributeSet参数的构造函数
     */
    public QuickIndexBar(Context context, @Nullable AttributeSet attrs){
        // Paints are created in the three-argument constructor, which every constructor passes
        // through.
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //text, textSize设置为默认值
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Fixed text size in pixels.
        textPaint.setTextSize(28);
        //色块画笔
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(getResources().getColor(R.color.green));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        // Leaves 10 px out of the split: a 550 px bar gives (550 - 10) / 27 = 20 px per letter.
        letterHeight = (this.getMeasuredHeight() - 10) / indexLetters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        for (int i = 0; i < indexLetters.length; i++) {
            if(touchIndex == i) {
                //被触摸到的字符显示为蓝色
                textPaint.setColor(Color.BLUE);
            }else{
                textPaint.setColor(Color.GRAY);
            }
            //测量字符的宽度
            Rect bounds = new Rect();
            textPaint.getTextBounds(indexLetters[i], 0, 1, bounds);
            int width = bounds.width();
            // Integer halves centre the glyph horizontally; the baseline starts half the view
            // width down and moves down one slot per letter.
            float letterWidth = viewWidth / 2 - width / 2;
            float letterHeight = viewWidth / 2 + this.letterHeight * i;
            canvas.drawText(indexLetters[i], letterWidth, letterHeight, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 按下或移动时计算当前字母索引
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 20 px slots, a y of 95 gives index 4, 'D'; a y above or below the letters
                // gives an index outside the array.
                int index = (int) (event.getY() / letterHeight); // 获取字母数组索引
                if (index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                }
                // The listener hears every down and move inside the letters, even when the letter
                // has not changed.
                if (wordsChangeListener != null) {
                    if (touchIndex >= 0 && touchIndex <= indexLetters.length - 1) {
                        wordsChangeListener.onWordChanged(indexLetters[touchIndex]);
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 根据字母设置当前选中的索引
     */
    public void setTouchIndex(String letter) {
        // Matches case-insensitively by uppercasing the input. An unknown letter leaves the
        // highlight as it was, and the listener is not called in either case.
        String[] properties = indexLetters;
        for (int i = 0; i < properties.length; i++) {
            if(properties[i].equals(letter.toUpperCase())){
                touchIndex = i;
                invalidate(); // 刷新界面
                return;
            }
        }
    }
    /**
     * 定义一个接口用来接收状态的改变
     */
    public void setOnWordsChangeListener(OnWordsChangeListener listener) {
        this.wordsChangeListener = listener;
    }

    public interface OnWordsChangeListener {
        void onWordChanged(String string);
    }
}
