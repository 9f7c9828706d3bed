/*
 * A date and time picker dialog built on the pickerview library's base class. It inflates
 * pickerview_time, wires the submit and cancel buttons, and passes wheel setup to DateTimePicker,
 * starting at the current time. setDate resets the wheels to a given Date, or to now when it is
 * null. On submit, the picker's time string is parsed into a Date and passed to the listener if
 * one is set; both buttons then call f().
 */
package com.peltania.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.e.a;
import com.bigkoo.pickerview.lib.WheelView;
import com.peltania.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerDialog extends a implements View.OnClickListener {

    private TextView titleTv;
    private View cancelBtn;
    private View submitBtn;
    DateTimePicker timePicker;

    private com.bigkoo.pickerview.a_2.a timeSelectListener;

    public TimePickerDialog(Context context, com.bigkoo.pickerview.a_2.b type) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.pickerview_time, b_3);
        submitBtn = a(R.id.btnSubmit);
        // onClick tells the buttons apart by these String tags and casts the tag to String, so
        // only views tagged with a String may use this listener.
        submitBtn.setTag("submit");
        cancelBtn = a(R.id.btnCancel);
        cancelBtn.setTag("cancel");
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        titleTv = (TextView) a(R.id.tvTitle);
        timePicker = new DateTimePicker(a(R.id.timepicker), type);

        Calendar sCal = Calendar.getInstance();
        sCal.setTimeInMillis(System.currentTimeMillis());
        int year = sCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March is passed as 2.
        int month = sCal.get(Calendar.MONTH);
        int day = sCal.get(Calendar.DAY_OF_MONTH);
        int currHour = sCal.get(Calendar.HOUR_OF_DAY);
        int currMinute = sCal.get(Calendar.MINUTE);
        timePicker.setupWheels(year, month, day, currHour, currMinute);
    }

    public void setTextSize(int textSize) {
        timePicker.setMonthOffset(textSize);
    }

    /**
     * A null date falls back to the current time instead of failing.
     */
    public void setDate(Date date) {

        Calendar sCal = Calendar.getInstance();
        if (date == null) {
            sCal.setTimeInMillis(System.currentTimeMillis());
        } else {
            sCal.setTime(date);
        }
        int year = sCal.get(Calendar.YEAR);
        int month = sCal.get(Calendar.MONTH);
        int day = sCal.get(Calendar.DAY_OF_MONTH);
        int currHour = sCal.get(Calendar.HOUR_OF_DAY);
        int currMinute = sCal.get(Calendar.MINUTE);
        timePicker.setupWheels(year, month, day, currHour, currMinute);
    }

    public void setCyclic(boolean cyclic){
        timePicker.setCyclic(cyclic);
    }

    /**
     * Shows the year, month and day units beside the chosen (centre) row of those wheels, or
     * none.
     */
    public void setCenterLabel(boolean centerLabel) {
        ((WheelView) a(R.id.year)).setLabel(centerLabel ? "年" : null);
        ((WheelView) a(R.id.month)).setLabel(centerLabel ? "月" : null);
        ((WheelView) a(R.id.day)).setLabel(centerLabel ? "日" : null);
    }


    /**
     * If parsing fails, the exception is only logged and the listener is not called, but f() still
     * runs.
     */
    @Override
    public void onClick(View v) {
        if (((String) v.getTag()).equals("cancel")){
            f();
            return;
        }else{
            if (timeSelectListener != null) {
                try {
                    Date date = com.bigkoo.pickerview.e.b.a.parse(timePicker.getTime());
                    timeSelectListener.a(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            f();
        }
    }

    public void setOnTimeSelectListener(com.bigkoo.pickerview.a_2.a timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }
}
