package com.obverel.yszm.view.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obverel.yszm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom dialog with year, month and day wheels (and hour and minute ones when
 * showSpecificTime(true, …) is set) between a start and an end time given as "yyyy-MM-dd HH:mm".
 * Confirming hands the chosen time to the ResultHandler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, minute;
    private boolean showTime = true;

    public CustomDatePicker(Context context, String title, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("time range must read " + PATTERN, e);
        }

        dialog = new Dialog(context, R.style.BaseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        year = (NumberPicker) dialog.findViewById(R.id.year_pv);
        month = (NumberPicker) dialog.findViewById(R.id.month_pv);
        day = (NumberPicker) dialog.findViewById(R.id.day_pv);
        hour = (NumberPicker) dialog.findViewById(R.id.hour_pv);
        minute = (NumberPicker) dialog.findViewById(R.id.minute_pv);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(daysFollow);
        month.setOnValueChangedListener(daysFollow);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(getTime());
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows or hides the hour and minute wheels. When hidden, the time handed back keeps the
     * hour and minute it was opened with. The second argument is kept for the callers, who all
     * pass 2; the wheels shown depend on the flag alone.
     */
    public void showSpecificTime(boolean show, int type) {
        showTime = show;
        int visibility = show ? View.VISIBLE : View.GONE;
        hour.setVisibility(visibility);
        minute.setVisibility(visibility);
        dialog.findViewById(R.id.tv_hour_unit).setVisibility(visibility);
        dialog.findViewById(R.id.tv_minute_unit).setVisibility(visibility);
    }

    /** Whether the year wheel (and the hour and minute ones) wrap around at their ends. */
    public void setIsLoop(boolean isLoop) {
        year.setWrapSelectorWheel(isLoop);
        hour.setWrapSelectorWheel(isLoop);
        minute.setWrapSelectorWheel(isLoop);
    }

    public void setDayIsLoop(boolean isLoop) {
        day.setWrapSelectorWheel(isLoop);
    }

    public void setMonIsLoop(boolean isLoop) {
        month.setWrapSelectorWheel(isLoop);
    }

    /**
     * Opens on the given time, "yyyy-MM-dd" or "yyyy-MM-dd HH:mm", kept within the range; an
     * unreadable one opens on the start of the range.
     */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(time != null && time.contains(" ") ? PATTERN : "yyyy-MM-dd", Locale.CHINA);
        try {
            selected.setTime(format.parse(time));
        } catch (ParseException | NullPointerException e) {
            selected.setTime(start.getTime());
        }
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
        year.setValue(selected.get(Calendar.YEAR));
        month.setValue(selected.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(selected.get(Calendar.DAY_OF_MONTH));
        hour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minute.setValue(selected.get(Calendar.MINUTE));
        dialog.show();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMinValue(1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private String getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        if (c.before(start)) {
            c.setTime(start.getTime());
        } else if (c.after(end)) {
            c.setTime(end.getTime());
        }
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(c.getTime());
    }
}
