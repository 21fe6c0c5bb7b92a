package com.obverel.yszm.view.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obverel.yszm.R;

import java.util.Calendar;

/**
 * A month as a 7-column grid of 42 cells, weeks starting on Sunday: the end of the previous
 * month, the shown month, then the start of the next one. The shown month is the current one
 * (yearC, monthC) moved by jumpMonth months and jumpYear years. Cell positions from
 * getStartPosition() - 7 to getEndPosition() - 7 are the days of the shown month. Marked cells are
 * those whose position + 1 is in selectedDay.
 */
public class CalendarAdapter extends BaseAdapter {
    private static final int CELLS = 42;

    private final Context context;
    protected final Resources res;
    private final int showYear;
    private final int showMonth;
    private final int today;
    /** Position of the 1st of the shown month, and the number of its days. */
    private final int firstPosition;
    private final int daysOfMonth;
    private final String[] dayNumber = new String[CELLS];
    private int[] selectedDay;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int yearC, int monthC, int dayC, int[] selectedDay) {
        this(context, rs, jumpMonth, jumpYear, yearC, monthC, dayC);
        this.selectedDay = selectedDay;
    }

    protected CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int yearC, int monthC, int dayC) {
        this.context = context;
        this.res = rs;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearC + jumpYear, monthC - 1, 1);
        calendar.add(Calendar.MONTH, jumpMonth);
        showYear = calendar.get(Calendar.YEAR);
        showMonth = calendar.get(Calendar.MONTH) + 1;
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstPosition = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        today = (showYear == yearC && showMonth == monthC) ? dayC : -1;

        calendar.add(Calendar.MONTH, -1);
        int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < CELLS; i++) {
            if (i < firstPosition) {
                dayNumber[i] = String.valueOf(daysOfLastMonth - firstPosition + 1 + i);
            } else if (i < firstPosition + daysOfMonth) {
                dayNumber[i] = String.valueOf(i - firstPosition + 1);
            } else {
                dayNumber[i] = String.valueOf(i - firstPosition - daysOfMonth + 1);
            }
        }
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Whether the cell at this position, a day of the shown month, is marked. */
    protected boolean isMarked(int position) {
        if (selectedDay == null) {
            return false;
        }
        for (int day : selectedDay) {
            if (day == position + 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
        textView.setText(dayNumber[position]);
        boolean inMonth = position >= firstPosition && position < firstPosition + daysOfMonth;
        if (!inMonth) {
            textView.setTextColor(Color.parseColor("#CCCCCC"));
            textView.setBackgroundColor(Color.TRANSPARENT);
        } else if (isMarked(position)) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.shape_blue1);
        } else {
            textView.setTextColor(position - firstPosition + 1 == today ? Color.parseColor("#2F80ED") : Color.parseColor("#333333"));
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /** Position of the 1st of the shown month, plus 7. */
    public int getStartPosition() {
        return firstPosition + 7;
    }

    /** Position of the last day of the shown month, plus 7. */
    public int getEndPosition() {
        return firstPosition + daysOfMonth - 1 + 7;
    }

    /** The day number shown in the cell at this position. */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }
}
