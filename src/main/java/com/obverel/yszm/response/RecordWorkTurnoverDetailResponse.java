/*
 * Holds the detail of one point-work or attendance record and carries edits back: generalLedger,
 * standardTime, overStandardTime, projectId and note have setters, while the other fields only
 * have getters. A caller changes the editable fields on the object it received, so the other
 * values go back as they were read.
 */
package com.obverel.yszm.response;

import com.obverel.yszm.response.bean.RecordWorkDetailsBean;

/**
 * 记工详情（点工、考勤）。修改工资时整条转成 JSON 发回 updateRecordWorkById，所以 id 也随之带回。
 */
public class RecordWorkTurnoverDetailResponse {
    //记工id
    private String id;
    /**
     * Day of the record, as a long.
     */
    private long workTime;
    private String createName;
    private String selectName;
    /**
     * Kept as double, unlike the list row's text hours.
     */
    private double generalLedger;
    /**
     * Numbers here, while RecordWorkTurnoverResponse keeps the same hours as text.
     */
    private double standardTime;
    private double overStandardTime;
    private String projectName;
    private String projectId;
    private String note;
    private String workerId;
    //工资模板明细
    private RecordWorkDetailsBean recordWorkDetails;

    /**
     * A no-argument constructor, so an instance can be made with every field at its default.
     */
    public RecordWorkTurnoverDetailResponse() {
    }

    public long getWorkTime() {
        return workTime;
    }

    public String getCreateName() {
        return createName;
    }

    public String getSelectName() {
        return selectName;
    }

    public double getGeneralLedger() {
        return generalLedger;
    }

    /**
     * One of the editable fields; a change here replaces what was read before the object is sent
     * back.
     */
    public void setGeneralLedger(double generalLedger) {
        this.generalLedger = generalLedger;
    }

    public double getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(double standardTime) {
        this.standardTime = standardTime;
    }

    public double getOverStandardTime() {
        return overStandardTime;
    }

    public void setOverStandardTime(double overStandardTime) {
        this.overStandardTime = overStandardTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWorkerId() {
        return workerId;
    }

    /**
     * Null when the reply has no wage-template detail, since the field has no initializer.
     */
    public RecordWorkDetailsBean getRecordWorkDetails() {
        return recordWorkDetails;
    }
}
