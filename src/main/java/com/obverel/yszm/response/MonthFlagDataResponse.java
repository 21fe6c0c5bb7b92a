/*
 * Pairs a long month value with a list of MonthFlagListResponse records. The list stays null until
 * set, and the setter stores the given reference itself.
 */
package com.obverel.yszm.response;

import java.util.List;

public class MonthFlagDataResponse {
    private long month;
    private List<MonthFlagListResponse> statisticRecordDto;
    public long getMonth() {
        return month;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public List<MonthFlagListResponse> getStatisticRecordDto() {
        return statisticRecordDto;
    }

    public void setStatisticRecordDto(List<MonthFlagListResponse> statisticRecordDto) {
        this.statisticRecordDto = statisticRecordDto;
    }
}
