/*
 * Holds one row of the work-record list, which can be any of five kinds chosen by employmentType.
 * Which id the row holds, and whether contractorType applies, both depend on that kind. The hours
 * come as text and the amount as a double.
 */
package com.obverel.yszm.response;

/**
 * 记工流水 一条：点工、考勤、包工、借支或结算
 */
public class RecordWorkTurnoverResponse {
    //记录id（记工id、包工id或结算id，按类型）
    private String id;
    //1 点工 2 考勤 3 包工 4 借支 5 结算
    private int employmentType;
    /**
     * Display text for employmentType, used as given.
     */
    private String employmentTypeName;
    //对方名字
    private String selectName;
    /**
     * Project name, used as given.
     */
    private String projectName;
    //1 工人 2 班组长
    private int workersType;
    //包工：1 承包 2 分包
    private int contractorType;
    //记工日期（毫秒）
    private long workTime;
    //金额
    private double generalLedger;
    //上班、加班时长，文字如 "8.0"
    private String standardTime;
    /**
     * Overtime hours as text, like standardTime, so it must be parsed before any arithmetic.
     */
    private String overStandardTime;

    public String getId() {
        return id;
    }

    public int getEmploymentType() {
        return employmentType;
    }

    public String getEmploymentTypeName() {
        return employmentTypeName;
    }

    public String getSelectName() {
        return selectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getWorkersType() {
        return workersType;
    }

    public int getContractorType() {
        return contractorType;
    }

    public long getWorkTime() {
        return workTime;
    }

    public double getGeneralLedger() {
        // Kept as a double, so sums of many rows can carry rounding error.
        return generalLedger;
    }

    public String getStandardTime() {
        return standardTime;
    }

    public String getOverStandardTime() {
        return overStandardTime;
    }
}
