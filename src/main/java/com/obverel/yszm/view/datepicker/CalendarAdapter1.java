package com.obverel.yszm.view.datepicker;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

/**
 * The month grid of the record-work tab: the days of the shown month whose day number (as
 * Util.getFormatTime9 gives it, e.g. "7") is in the list are marked as having records.
 */
public class CalendarAdapter1 extends CalendarAdapter {
    private final List<String> selectedList;

    public CalendarAdapter1(Context context, Resources rs, int jumpMonth, int jumpYear, int yearC, int monthC, int dayC, List<String> selectedList) {
        super(context, rs, jumpMonth, jumpYear, yearC, monthC, dayC);
        this.selectedList = selectedList;
    }

    @Override
    protected boolean isMarked(int position) {
        return selectedList != null && selectedList.contains(getDateByClickItem(position));
    }
}
