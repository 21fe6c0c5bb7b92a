package com.obverel.yszm.response;

/**
 * One day of the month that has records: time is that day in milliseconds.
 */
public class MonthFlagListResponse {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
