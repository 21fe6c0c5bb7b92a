/*
 * Holds the read-only detail of one contract-work record: its day, the names of both sides,
 * project, note, 承包 or 分包 type and its item rows. Every field has only a getter.
 */
package com.obverel.yszm.response;

import com.obverel.yszm.response.bean.RecordContractorItemBean;

import java.util.List;

/**
 * 包工记账详情，带清单子项
 */
public class RecordMamaWorkTurnoverDetailResponse {
    /**
     * Day of the record in milliseconds.
     */
    private long workTime;
    private String createName;
    private String selectName;
    private String projectName;
    private String note;
    //1 承包 2 分包
    private int contractorType;
    /**
     * Null when the reply holds no items, since the field has no initializer.
     */
    private List<RecordContractorItemBean> recordContractorItems;

    public long getWorkTime() {
        return workTime;
    }

    public String getCreateName() {
        return createName;
    }

    public String getSelectName() {
        return selectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getNote() {
        return note;
    }

    public int getContractorType() {
        return contractorType;
    }

    public List<RecordContractorItemBean> getRecordContractorItems() {
        return recordContractorItems;
    }
}
