/*
 * Builds a five-wheel date and time picker whose year and month wheels span a window of
 * startMonthOffset months ending at the month passed to setupWheels. setupWheels computes that
 * window, fills the year, month, day, hour and minute wheels found under rootView, and installs
 * two listeners. These listeners rebuild the month and day wheels whenever the year or month
 * changes. getTime turns the wheel indices back into a date string, and it, like setCyclic, works
 * only after setupWheels has looked the wheels up.
 */
package com.peltania.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.a.a;
import com.bigkoo.pickerview.lib.WheelView;
import com.peltania.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

public class DateTimePicker {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final String className = DateTimePicker.class.getSimpleName();
    private int startYear = 1990;
    private int endYear = 2100;
    /**
     * Number of days offered when the last month of the window's last year is selected; both
     * listeners read it through DateTimePicker.this.
     */
    private int maxDay;

    /**
     * Length of the month window, counting both the starting and the current month; it is read
     * only inside setupWheels, so setMonthOffset must come before that call.
     */
    private int startMonthOffset = 2;
    /**
     * First month (1 to 12) of the window in startYear; getTime and both listeners add the month
     * wheel index to it whenever startYear is selected.
     */
    private int startMonth;

    private WheelView yearView, monthView, dayView, hourView, minuteView;
    private a monthAdapter;

    private View rootView;
    private com.bigkoo.pickerview.a_2.b pickerType;

    public DateTimePicker(View view, com.bigkoo.pickerview.a_2.b type) {
        this.rootView = view;
        this.pickerType = type;
        setRootView(view);
    }

    /**
     * month is zero-based (0 for January) while startMonth and currentMonth are one-based. maxDay
     * becomes both the day count of the window's last month and its preselected day. hour and
     * minute are used directly as wheel indices.
     */
    public void setupWheels(int initYear, int month, int maxDay, int hour,
                            int minute) {

        String[] monthHave32 = { "1", "3", "5", "7", "8", "10", "12" };
        String[] monthHave31 = { "4", "6", "9", "11" };
        List<String> monthHave32s = Arrays.asList(monthHave32);
        List<String> monthHave31s = Arrays.asList(monthHave31);

        Context context = rootView.getContext();

        int currentMonth = month + 1;

        // The window fits in the current year: with offset 2 and currentMonth 5, startMonth is 5 -
        // 2 + 1 = 4, so April and May are offered.
        if (currentMonth >= startMonthOffset) {
            startYear = initYear;
            startMonth = currentMonth - startMonthOffset + 1;
        } else if (startMonthOffset >= 12) {
            // With offset 12 and currentMonth 5: startYear initYear - 1, startMonth 6.
            startYear = (initYear * 12 + month - startMonthOffset + 1) / 12;
            // Both lines count months from year zero, so an offset of 24 with month 4 starts two
            // years back in month 6; the remainder plus one turns the zero-based month back into 1
            // to 12.
            startMonth = (initYear * 12 + month - startMonthOffset + 1) % 12 + 1;
        } else {
            // The window crosses one new year: with offset 3 and month 0, startMonth is 12 - (3 -
            // 0 - 1) + 1 = 11, giving November and December of the previous year plus January.
            startYear = initYear - 1;
            startMonth = 12 - (startMonthOffset - month - 1) + 1;
        }

        // The window always ends in initYear, and the listeners compare against endYear to cap the
        // month.
        endYear = initYear;

        // Only a window that stays in one year starts the month adapter at startMonth; otherwise
        // it starts at January, matching what the year listener builds for endYear.
        if (startYear == endYear) {
            monthAdapter = new a(startMonth, currentMonth);
        } else {
            monthAdapter = new a(1, currentMonth);
        }

        // 年
        yearView = (WheelView) rootView.findViewById(R.id.year);

        this.maxDay = maxDay;
        yearView.setAdapter(new a(startYear, endYear));// 设置"年"的显示数据

        // Selecting the last item here, and on the month and day wheels below, opens the picker on
        // the end of the window.
        yearView.setCurrentItem(yearView.getItemsCount() - 1);// 初始化时显示的默认数据

        monthView = (WheelView) rootView.findViewById(R.id.month);
        monthView.setAdapter(monthAdapter);

        monthView.setCurrentItem(monthView.getItemsCount() - 1);

        dayView = (WheelView) rootView.findViewById(R.id.day);
        dayView.setAdapter(new a(1, maxDay));

        // Day indices are zero-based, so maxDay - 1 selects day maxDay; getTime adds the 1 back.
        dayView.setCurrentItem(
                maxDay - 1);

        hourView = (WheelView) rootView.findViewById(R.id.hour);
        hourView.setAdapter(new a(0, 23));

        hourView.setLabel(context.getString(R.string.pickerview_hours));
        // The hour index is the hour itself because getTime reads it with no offset; the minute
        // wheel works the same way.
        hourView.setCurrentItem(hour);

        minuteView = (WheelView) rootView.findViewById(R.id.min);
        minuteView.setAdapter(new a(0, 59));

        minuteView.setLabel(context.getString(R.string.pickerview_minutes));
        minuteView.setCurrentItem(minute);

        // Year listener: rebuilds the month wheel for the chosen year and clamps the month index
        // into it, then rebuilds the day wheel. This order lets the day count come from the
        // clamped month.
        com.bigkoo.pickerview.b.b listener = new com.bigkoo.pickerview.b.b() {

            @Override
            public void a(int index) {
                int year_num = index + startYear;
                int currentItem = -1;
                // Each branch sets currentItem to the highest valid month index: month + 1 -
                // startMonth in a one-year window, 12 - startMonth in the first year, month in the
                // last year and 11 in between; startMonth 11 gives index 1 for December.
                if (startYear == endYear) {
                    monthAdapter = new a(startMonth, month + 1);
                    monthView.setAdapter(monthAdapter);
                    currentItem = month + 1 - startMonth;
                    if (monthView.getCurrentItem() > currentItem) {
                        monthView.setCurrentItem(currentItem);
                    }
                } else if (year_num == startYear) {
                    // 重新设置月份
                    monthAdapter = new a(startMonth, 12);
                    monthView.setAdapter(monthAdapter);
                    currentItem = 12 - startMonth;
                    if (monthView.getCurrentItem() > currentItem) {
                        monthView.setCurrentItem(currentItem);
                    }
                } else if (year_num == endYear) {
                    monthAdapter = new a(1, month + 1);
                    monthView.setAdapter(monthAdapter);
                    currentItem = month;
                    if (monthView.getCurrentItem() > currentItem) {
                        monthView.setCurrentItem(currentItem);
                    }
                } else {
                    monthAdapter = new a(1, 12);
                    monthView.setAdapter(monthAdapter);
                    currentItem = 11;
                    if (monthView.getCurrentItem() > currentItem) {
                        monthView.setCurrentItem(currentItem);
                    }
                }

                // The last month of the last year is capped at maxDay instead of its calendar
                // length; from here on currentItem holds a day count, and the clamp below
                // subtracts one.
                if (year_num == endYear
                        && monthView.getCurrentItem() == monthView.getItemsCount() - 1) {
                    // 重新设置日

                    dayView.setAdapter(new a(1, DateTimePicker.this.maxDay));
                    currentItem = DateTimePicker.this.maxDay;
                } else {
                    // Months of the first year start at startMonth, so index 1 with startMonth 11
                    // is December; other years start at January.
                    int month_num = startYear == year_num ? startMonth + monthView.getCurrentItem() : monthView.getCurrentItem() + 1;
                    if (monthHave32s.contains(String.valueOf(month_num))) {
                        // 重新设置日
                        dayView.setAdapter(new a(1, 31));
                        currentItem = 31;
                    } else if (monthHave31s.contains(String.valueOf(month_num))) {
                        // 重新设置日
                        dayView.setAdapter(new a(1, 30));
                        currentItem = 30;
                    } else {
                        // Gregorian leap rule: 2024 and 2000 get 29 days, 1900 gets 28.
                        if ((year_num % 4 == 0 && year_num
                                % 100 != 0)
                                || year_num % 400 == 0) {

                            dayView.setAdapter(new a(1, 29));
                            currentItem = 29;
                        } else {

                            dayView.setAdapter(new a(1, 28));
                            currentItem = 28;
                        }
                    }
                }

                // This only ever lowers the day index, so a longer month keeps the current day;
                // day index 30 moving to a 30-day month becomes 29.
                if (dayView.getCurrentItem() > currentItem - 1) {
                    dayView.setCurrentItem(currentItem - 1);
                }
            }
        };

        // Month listener: applies the same day-count rules as the year listener, but takes the
        // month from the event index and the year from the year wheel, and leaves the month wheel
        // as it is.
        com.bigkoo.pickerview.b.b month_listener = new com.bigkoo.pickerview.b.b() {

            @Override
            public void a(int index) {

                int year_num = yearView.getCurrentItem() + startYear;
                int currentItem = -1;
                if (year_num == endYear
                        && index == monthView.getItemsCount() - 1) {
                    // 重新设置日
                    dayView.setAdapter(new a(1, DateTimePicker.this.maxDay));
                    currentItem = DateTimePicker.this.maxDay;
                } else {
                    int month_num = startYear == year_num ? startMonth + index : index + 1;
                    if (monthHave32s.contains(String.valueOf(month_num))) {
                        // 重新设置日
                        dayView.setAdapter(new a(1, 31));
                        currentItem = 31;
                    } else if (monthHave31s.contains(String.valueOf(month_num))) {
                        // 重新设置日
                        dayView.setAdapter(new a(1, 30));
                        currentItem = 30;
                    } else {
                        if (((year_num % 4 == 0) && (year_num % 100 != 0))
                                || (year_num % 400 == 0)) {
                            // 重新设置日
                            dayView.setAdapter(new a(1, 29));
                            currentItem = 29;
                        } else {
                            // 重新设置日
                            dayView.setAdapter(new a(1, 28));
                            currentItem = 28;
                        }
                    }
                }

                if (dayView.getCurrentItem() > currentItem - 1) {
                    dayView.setCurrentItem(currentItem - 1);
                }
            }
        };
        // Both listeners are attached after every wheel is filled, since each one reads the other
        // wheels.
        yearView.setOnItemSelectedListener(listener);
        monthView.setOnItemSelectedListener(month_listener);

        // 根据选择器类型指定字体大小和显示的列
        int textSize = 6;
        // Switching on a null pickerType throws NullPointerException, and a type not listed keeps
        // textSize 6 with all five wheels shown. Hidden wheels keep their preselected items, so
        // getTime still reports them.
        switch (pickerType) {
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH_DAY:
                textSize = 24;
                hourView.setVisibility(View.GONE);
                minuteView.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                textSize = 24;
                yearView.setVisibility(View.GONE);
                monthView.setVisibility(View.GONE);
                dayView.setVisibility(View.GONE);

                break;
            case MONTH_DAY_HOUR_MIN:
                textSize = 18;
                yearView.setVisibility(View.GONE);
                break;

            case YEAR_MONTH:
                textSize = 24;

                dayView.setVisibility(View.GONE);
                hourView.setVisibility(View.GONE);
                minuteView.setVisibility(View.GONE);

                break;
        }

        dayView.setTextSize(textSize);
        monthView.setTextSize(textSize);
        yearView.setTextSize(textSize);
        hourView.setTextSize(textSize);
        minuteView.setTextSize(textSize);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        // The wheels are looked up in setupWheels, so calling this earlier fails on null fields.
        yearView.setCyclic(cyclic);
        monthView.setCyclic(cyclic);
        dayView.setCyclic(cyclic);
        hourView.setCyclic(cyclic);
        minuteView.setCyclic(cyclic);


    }

    public String getTime() {
        StringBuffer sb = new StringBuffer();
        int month;
        // Index 0 is startYear, whose months start at startMonth; later years start at January.
        if (yearView.getCurrentItem() == 0) {
            month = startMonth + monthView.getCurrentItem();
        } else {
            month = monthView.getCurrentItem() + 1;
        }
        // Fields are not zero-padded: year index 1 with startYear 2023, month index 4 in a later
        // year, day index 2, hour 9 and minute 7 give 2024-5-3 9:7.
        sb.append((yearView.getCurrentItem() + startYear)).append("-")
                .append((month)).append("-")
                .append((dayView.getCurrentItem() + 1)).append(" ")
                .append((hourView.getCurrentItem())).append(":")
                .append(minuteView.getCurrentItem());
        return sb.toString();
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Takes effect only on the next setupWheels call, since the window is computed there.
     */
    public void setMonthOffset(int monthOffset) {
        startMonthOffset = monthOffset;
    }
}
