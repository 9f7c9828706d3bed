/*
 * A TextView that draws a horizontal line across its full width, 2 dp below its vertical middle
 * and over the text, using the text's own paint.
 */
package com.peltania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peltania.R;

/**
 * 在文字中间画一条横线的TextView
 */
public class TextViewLine extends TextView {
	
    int textColor;
    float density;


	/**
	 * Called by every constructor; density turns the 2 dp offset used in onDraw into pixels.
	 */
	private void readResources(Context context) {
		textColor = context.getResources().getColor(R.color.color_03_text);
        density = context.getResources().getDisplayMetrics().density;
	}


	public TextViewLine(Context context) {
		super(context);
		readResources(context);
	}

	public TextViewLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		readResources(context);
		// Only this constructor sets the fixed text, and only when the layout attributes give no
		// text.
		if (getText().length() == 0) {
			setTextLine("15555");
		}
	}

	public TextViewLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readResources(context);
    }
	
	
	public void setTextLine(CharSequence text){
		super.setText(text);
		this.invalidate();
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextPaint paint = getPaint();
        paint.setAntiAlias(true);
        int width = getWidth();
        // Halved as an integer before becoming a float: a 41-pixel view gives y = 20, and at
        // density 2 the line sits at 24.
        float y = getHeight()/2;
        canvas.drawLine(0, y + 2 * density, width, y + 2 * density, paint);
        
    }

}
