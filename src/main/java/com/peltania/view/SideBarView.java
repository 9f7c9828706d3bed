/*
 * Draws the letters A to Z down a vertical strip and turns touches on it into letter picks. onDraw
 * splits the height into equal rows and paints the chosen row in a highlight colour.
 * dispatchTouchEvent maps the touch y to a row, reports each row change to the listener and the
 * optional TextView, and clears the choice on release or cancel. The shared choose index is -1
 * when no letter is picked.
 */
package com.peltania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;

/**
 * 右边的字母索引列表
 */
public class SideBarView extends View{
	// 触摸事件
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 26个字母
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
		"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", 
		"V", "W", "X", "Y", "Z" };
	// 选中
	private int choose = -1;
	// 画笔
	private Paint paint = new Paint();
	/**
	 * Optional preview label that shows the current letter while a finger is on the bar and is
	 * hidden on release.
	 */
	private TextView mTextDialog;
	
	public SideBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SideBarView(Context context) {
        super(context);
    }

	/**
	 * 为SideBar设置显示字母的TextView
	 * @param mTextDialog
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division, so rows are whole pixels and any remainder stays blank at the bottom;
		// a height of 530 gives rows of 20 and leaves 10 pixels unused.
		int singleHeight = height / LETTERS.length;// 获取每一个字母的高度
		
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(R.color.bg_title));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_small);
			paint.setTextSize(textSize);
			// 文字的字体度量
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = fm.descent-fm.ascent;
			// 选中的状态
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the middle of the row: with rows of 20 pixels, letter D (i = 3)
			// is drawn at y = 70.
			float yPos = singleHeight * i + singleHeight / 2;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Reset so the highlight colour and fake bold of the chosen row do not carry over to
			// the next letter.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// The cast truncates toward zero: with a height of 520, y = 130 gives 6.5, so row 6,
		// letter G; a y just above the top still gives 0. Rows outside 0..25 are ignored below.
		final int c = (int) (y / getHeight() * LETTERS.length);// 点击y坐标所占总高度的比例*26->当前字出现的位置
		switch (action) {
		// Only ACTION_UP and ACTION_CANCEL clear the selection and hide the preview. Every other
		// action falls into the default branch.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0x00000000));// 修改背景颜色
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			// Only a change of row is reported, so dragging within one letter fires the listener
			// once.
			if (oldChoose != c) {
				if (c >= 0 && c < LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(LETTERS[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}

			break;
		}
		return true;
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 接口
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
