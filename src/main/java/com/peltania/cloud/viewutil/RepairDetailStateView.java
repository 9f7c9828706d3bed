/*
 * Shows one step of a repair progress row, inflated from view_repair_detail_top. Each step has a
 * state icon and title, a time and a date, and connector lines to its left and right. XML
 * attributes set the initial texts, line visibility and state. setState, setDate and the other
 * setters change them later.
 */
package com.peltania.cloud.viewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.utils.AbStrUtil;

public class RepairDetailStateView extends LinearLayout {

    private TextView stateView, timeView, dateView;

    private ImageView stateIcon;

    private View leftLine, rightLine;

    public RepairDetailStateView(Context context) {
        super(context);
        this.initViews(context, null);
    }

    public RepairDetailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_repair_detail_top, this, true);
        this.stateView = (TextView) this.findViewById(R.id.lrdt_state);
        this.stateIcon = (ImageView) this.findViewById(R.id.lrdt_state_iv);
        this.timeView = (TextView) this.findViewById(R.id.vrdp_date);
        this.dateView = (TextView) this.findViewById(R.id.vrdp_date1);
        this.leftLine = this.findViewById(R.id.vrdp_line_left);
        this.rightLine = this.findViewById(R.id.vrdp_line_right);
        // Attributes are read only when the view is inflated from XML. The one-argument
        // constructor keeps the layout's defaults.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.RepairDetailStateView);
            // The indices are positions in the R.styleable.RepairDetailStateView array and must
            // follow that array.
            CharSequence state = ta.getText(4);
            CharSequence time = ta.getText(0);
            int setState = ta.getInteger(1, 0);
            boolean isLeftVisible = ta.getBoolean(2, true);
            boolean isRightVisible = ta.getBoolean(3, true);
            if (state != null)
                this.stateView.setText(state);
            if (time != null)
                this.timeView.setText(time);
            // INVISIBLE rather than GONE keeps each line's space in the layout.
            this.leftLine.setVisibility(isLeftVisible ? View.VISIBLE : View.INVISIBLE);
            this.rightLine.setVisibility(isRightVisible ? View.VISIBLE : View.INVISIBLE);
            setImg(setState);
            ta.recycle();
        }
    }

    private void setImg(int state) {
        // State 0 sets only the icon. States 1 and 2 also colour the title with emergency_checked.
        // Other values change nothing. Switching back to 0 does not reset a colour set earlier.
        switch (state) {
            case 0:
                stateIcon.setImageResource(R.drawable.icon_xiao_h);
                break;
            case 1:
                stateView.setTextColor(this.getContext().getResources().getColor(R.color.emergency_checked));
                stateIcon.setImageResource(R.drawable.icon_ing_h);
                break;
            case 2:
                stateView.setTextColor(this.getContext().getResources().getColor(R.color.emergency_checked));
                stateIcon.setImageResource(R.drawable.icon_dui_h);
                break;
        }
    }

    public void setDate(String str) {
        // Empty text and the literal "{}" are ignored, leaving the previous date and time.
        if (!AbStrUtil.isEmpty(str) && !str.equals("{}")) {
            // Splits on spaces: "a b" puts "a" in the date view and "b" in the time view. With one
            // token the time is cleared, and any tokens after the second are dropped.
            String[] s = str.split(" ");
            this.timeView.setText(s.length > 1 ? s[1] : "");
            this.dateView.setText(s[0]);

        }
    }

    public void setState(int state) {
        setImg(state);
    }

    public void setRightLineVisible(boolean isright) {
        // INVISIBLE keeps the line's space, as in initViews.
        this.rightLine.setVisibility(isright ? View.VISIBLE : View.INVISIBLE);
    }

    public void setStateTitle(String str) {
        this.stateView.setText(str);
    }
}
