/*
 * Stores one worker's entry in a work record: which record and worker it belongs to, how the
 * worker was employed, standard and extra work counts, and the pay for each part. All values pass
 * through unchanged; the class computes no totals and checks no ranges.
 */
package com.obverel.yszm.response.bean;

/**
 * 功能：记工汇总详细bean
 */
public class RecordWorkDetailsBean {

    //记工明细id
    private String id;
    //创建人
    private String createBy;
    //备注
    private String remark;
    //记工表id
    private String recordWorkId;
    //工人id
    private String workerId;
    //用工方式
    private int employmentType;
    //标准工数量
    private double standardWork;
    //标准超出工数量
    private double overStandardWork;
    //当天工资
    private double dailyWage;
    //超出工资金额
    private double overPay;
    //工人成员id
    private String userId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRecordWorkId() {
        return recordWorkId;
    }

    public void setRecordWorkId(String recordWorkId) {
        this.recordWorkId = recordWorkId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    /**
     * employmentType is an integer code whose values are not defined here; an unset bean reports
     * 0.
     */
    public int getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(int employmentType) {
        this.employmentType = employmentType;
    }

    public double getStandardWork() {
        return standardWork;
    }

    public void setStandardWork(double standardWork) {
        this.standardWork = standardWork;
    }

    /**
     * Extra work is kept in its own field rather than folded into standardWork, and no method here
     * adds the two.
     */
    public double getOverStandardWork() {
        return overStandardWork;
    }

    public void setOverStandardWork(double overStandardWork) {
        this.overStandardWork = overStandardWork;
    }

    public double getDailyWage() {
        return dailyWage;
    }

    public void setDailyWage(double dailyWage) {
        this.dailyWage = dailyWage;
    }

    /**
     * overPay is separate from dailyWage and neither getter includes the other, so a combined
     * amount has to be summed outside this class.
     */
    public double getOverPay() {
        return overPay;
    }

    public void setOverPay(double overPay) {
        this.overPay = overPay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
