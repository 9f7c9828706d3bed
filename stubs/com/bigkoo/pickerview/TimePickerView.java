// Stand-in for the old, obfuscated Android-PickerView jar (com.bigkoo.pickerview), which no registry serves: own code written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.a_2.a;
import com.bigkoo.pickerview.a_2.b;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the old Android-PickerView jar's time picker, under the names the app's code uses:
 * a(boolean) sets the wheels cyclic, b(boolean) cancelable, d()/e()/f() show / is showing / dismiss.
 * Wheels for year (1990-2100), month, day, hour and minute, as many as the type asks for.
 * "确定" hands the chosen time to the listener (which closes the picker itself when it accepts it);
 * without a listener it just closes; "取消" closes.
 */
public class TimePickerView extends com.bigkoo.pickerview.e.a {
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    /** The readable name of {@link b}: its values, for callers that name them through TimePickerView. */
    public static final class Type {
        public static final b ALL = b.ALL;
        public static final b YEAR_MONTH_DAY = b.YEAR_MONTH_DAY;

        private Type() {
        }
    }

    /** The readable name of {@link a}. */
    public interface OnTimeSelectListener extends a {
        void onTimeSelect(Date date);

        @Override
        default void a(Date date) {
            onTimeSelect(date);
        }
    }

    private final WheelView year, month, day, hour, minute;
    private a listener;

    public TimePickerView(Context context, b type) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        TextView cancel = button(context, "取消");
        TextView title = new TextView(context);
        TextView submit = button(context, "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        year = wheel(context, wheels, new com.bigkoo.pickerview.a.a(START_YEAR, END_YEAR), "年");
        month = wheel(context, wheels, new com.bigkoo.pickerview.a.a(1, 12), "月");
        day = wheel(context, wheels, new com.bigkoo.pickerview.a.a(1, 31), "日");
        hour = wheel(context, wheels, new com.bigkoo.pickerview.a.a(0, 23), "时");
        minute = wheel(context, wheels, new com.bigkoo.pickerview.a.a(0, 59), "分");
        panel.addView(wheels);
        b_3.addView(panel);

        boolean showDate = type == b.ALL || type == b.YEAR_MONTH_DAY || type == b.YEAR_MONTH;
        year.setVisibility(showDate ? View.VISIBLE : View.GONE);
        month.setVisibility(type == b.HOURS_MINS ? View.GONE : View.VISIBLE);
        day.setVisibility(type == b.YEAR_MONTH || type == b.HOURS_MINS ? View.GONE : View.VISIBLE);
        boolean showTime = type == b.ALL || type == b.HOURS_MINS || type == b.MONTH_DAY_HOUR_MIN;
        hour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minute.setVisibility(showTime ? View.VISIBLE : View.GONE);

        com.bigkoo.pickerview.b.b dayRange = new com.bigkoo.pickerview.b.b() {
            @Override
            public void a(int index) {
                updateDays();
            }
        };
        year.setOnItemSelectedListener(dayRange);
        month.setOnItemSelectedListener(dayRange);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(getTime());
                } else {
                    f();
                }
            }
        });
        setTime(null);
    }

    /** Sets the wheels to the time; null means now. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        updateDays();
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /** Whether the wheels wrap around. */
    public void a(boolean cyclic) {
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
        hour.setCyclic(cyclic);
        minute.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(a listener) {
        this.listener = listener;
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
                hour.getCurrentItem(), minute.getCurrentItem(), 0);
        return calendar.getTime();
    }

    /** Gives the day wheel as many days as the chosen month has. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        day.setAdapter(new com.bigkoo.pickerview.a.a(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.rgb(0x05, 0x7D, 0xFF));
        view.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static WheelView wheel(Context context, LinearLayout row, com.bigkoo.pickerview.a.a items, String label) {
        WheelView view = new WheelView(context);
        view.setAdapter(items);
        view.setLabel(label);
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }
}
