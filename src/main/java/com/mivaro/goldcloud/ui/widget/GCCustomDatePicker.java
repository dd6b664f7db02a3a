/*
 * Shows a bottom-anchored dialog with year, month, day, hour and minute wheels that keep the
 * chosen time inside a fixed range. The shared Calendar selected holds the current choice. show
 * seeds it and clamps it. Every wheel change rebuilds it from all five wheel values in
 * onValueChange, clamps it again, and calls updatePickers, which works out each wheel's bounds
 * from it. Confirm formats selected with FORMAT and passes it to the listener. Both buttons
 * dismiss the dialog. setScrollLoop takes effect at the next setRange, so calling it before show
 * applies it from the start.
 */
package com.mivaro.goldcloud.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.mivaro.goldcloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 滚轮日期选择对话框：年、月、日（可选时、分）五个滚轮，可选范围为 [开始时间, 结束时间]，
 * 时间格式 yyyy-MM-dd HH:mm，确定后回调所选时间
 */
public class GCCustomDatePicker implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    /**
     * Used both to parse the range and show arguments and to format the string passed to
     * onDateSelected.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Dialog dialog;
    private final DateSelectListener listener;
    /**
     * The bounds are fixed once in the constructor; selected is the only one of the three
     * calendars that changes afterwards.
     */
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final View timeLayout;
    /**
     * Read in setRange and applied to every wheel on each refresh.
     */
    private boolean scrollLoop = true;

    /**
     * @param startDate 可选的最早时间，格式 yyyy-MM-dd HH:mm
     * @param endDate   可选的最晚时间，格式 yyyy-MM-dd HH:mm
     */
    public GCCustomDatePicker(Activity activity, DateSelectListener listener, String startDate, String endDate) {
        this.listener = listener;
        // A null or unparsable start falls back to the epoch, so the earliest year offered is
        // 1970. An unparsable end falls back to the moment the dialog is built.
        startTime.setTime(parse(startDate, new Date(0)));
        endTime.setTime(parse(endDate, new Date()));

        dialog = new Dialog(activity, R.style.GCConfirmDialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.gc_dialog_date_picker);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        yearPicker = initPicker(R.id.gc_date_year);
        monthPicker = initPicker(R.id.gc_date_month);
        dayPicker = initPicker(R.id.gc_date_day);
        hourPicker = initPicker(R.id.gc_date_hour);
        minutePicker = initPicker(R.id.gc_date_minute);
        timeLayout = dialog.findViewById(R.id.gc_date_time_layout);
        dialog.findViewById(R.id.gc_date_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.gc_date_confirm).setOnClickListener(this);
    }

    /**
     * Blocking descendant focus keeps the wheel's inner text field from taking keyboard input.
     * Registering this as the listener routes every wheel change through onValueChange.
     */
    private NumberPicker initPicker(int id) {
        NumberPicker picker = (NumberPicker) dialog.findViewById(id);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        return picker;
    }

    /**
     * Tries the full pattern first, then the date-only one. For example, "2023-05-01" fails the
     * first pattern and parses as midnight of that day. A null input, or one that matches neither
     * pattern, returns fallback.
     */
    private static Date parse(String time, Date fallback) {
        if (time == null) {
            return fallback;
        }
        for (String format : new String[]{FORMAT, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return fallback;
    }

    /**
     * 是否显示时、分滚轮
     */
    public void setTimeVisible(boolean visible) {
        timeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 滚轮到头后是否循环滚动
     */
    public void setScrollLoop(boolean loop) {
        scrollLoop = loop;
    }

    /**
     * 显示对话框，选中 time；time 无法解析时选中 defaultTime
     */
    public void show(String time, String defaultTime) {
        // Precedence is time, then defaultTime, then the end of the range; the result is then
        // clamped into the range.
        Date date = parse(time, parse(defaultTime, endTime.getTime()));
        selected.setTime(date);
        if (selected.before(startTime)) {
            selected.setTime(startTime.getTime());
        } else if (selected.after(endTime)) {
            selected.setTime(endTime.getTime());
        }
        updatePickers();
        dialog.show();
    }

    /**
     * 按所选时间和可选范围设置每个滚轮的取值范围和当前值
     */
    private void updatePickers() {
        // Each flag depends on the one for the larger unit before it. A wheel is narrowed only
        // when every larger unit sits on that boundary. Example: with start 2020-03-15 10:20 and
        // selected 2020-03-20, startYear and startMonth are true, so the months start at 3 and the
        // days at 15, while startDay is false and the hours span 0 to 23.
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        int day = selected.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        boolean startYear = year == startTime.get(Calendar.YEAR);
        boolean endYear = year == endTime.get(Calendar.YEAR);
        boolean startMonth = startYear && month == startTime.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endTime.get(Calendar.MONTH) + 1;
        boolean startDay = startMonth && day == startTime.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == endTime.get(Calendar.DAY_OF_MONTH);
        boolean startHour = startDay && hour == startTime.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == endTime.get(Calendar.HOUR_OF_DAY);

        setRange(yearPicker, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), year);
        setRange(monthPicker, startYear ? startTime.get(Calendar.MONTH) + 1 : 1,
                endYear ? endTime.get(Calendar.MONTH) + 1 : 12, month);
        // When the end month doesn't apply, the last day comes from selected's own month length,
        // so February gives 28 or 29.
        setRange(dayPicker, startMonth ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? endTime.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(hourPicker, startDay ? startTime.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? endTime.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(minutePicker, startHour ? startTime.get(Calendar.MINUTE) : 0,
                endHour ? endTime.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // 先放开范围，避免新旧范围交替时越界
        picker.setMinValue(0);
        picker.setMaxValue(Integer.MAX_VALUE);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the value into the new bounds, e.g. day 31 with a maximum of 30 becomes 30.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // 设置范围会重置循环滚动，之后再设
        picker.setWrapSelectorWheel(scrollLoop);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The day is read before the month changes. Day 1 is set before the year and month because
        // a lenient Calendar would roll over otherwise: Jan 31 moved to February would become
        // early March. With day 1 set first, the result is min(31, 28) = 28.
        int day = dayPicker.getValue();
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, yearPicker.getValue());
        selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
        // 换月后日不超过当月天数
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        selected.set(Calendar.MINUTE, minutePicker.getValue());
        // Turning a wheel can leave the combination outside the range, such as an earlier hour on
        // the start day, so the value is clamped again. The wheels are then refreshed because
        // their bounds depend on the larger units.
        if (selected.before(startTime)) {
            selected.setTime(startTime.getTime());
        } else if (selected.after(endTime)) {
            selected.setTime(endTime.getTime());
        }
        updatePickers();
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports a time. Cancel, and a back-key dismissal allowed by
        // setCancelable(true), close the dialog with no callback.
        if (v.getId() == R.id.gc_date_confirm) {
            listener.onDateSelected(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
        }
        dialog.dismiss();
    }

    /**
     * 选中日期的回调
     */
    public interface DateSelectListener {
        /**
         * @param time 所选时间，格式 yyyy-MM-dd HH:mm
         */
        void onDateSelected(String time);
    }
}
