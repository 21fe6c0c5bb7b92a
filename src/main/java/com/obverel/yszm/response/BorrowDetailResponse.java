/*
 * Holds one record's detail as flat fields: strings for id, names, note and project name, two long
 * time values, two int codes and seven double amounts. Each has a getter and a setter that stores
 * the argument without any check. No field is computed from another, so the amounts stay
 * independent unless whoever fills the object makes them agree. Unset numbers read 0 and unset
 * strings read null.
 */
package com.obverel.yszm.response;

public class BorrowDetailResponse {
    private String id;
    /**
     * createTime and settlementTime are raw long values that nothing here converts or validates,
     * so 0 means both "never set" and a stored zero.
     */
    private long createTime;
    private String selectName;
    private String createName;
    private long settlementTime;
    /**
     * Amounts are binary doubles, so sums can carry rounding residue: 0.1 + 0.2 gives
     * 0.30000000000000004. Round or use BigDecimal before comparing or displaying totals.
     */
    private double settlementAmount;
    private double actualSettlementAmount;
    private String note;
    private String projectName;
    /**
     * settlementType and workersType are bare int codes with no paired label or range check, so
     * the setters accept any int.
     */
    private int settlementType;
    private int workersType;
    private double noSettlementAmount;

    /**
     * These four amounts are set separately from settlementAmount. No getter adds or subtracts
     * them, so any total across them must be worked out by the caller.
     */
    private double subsidiesAmount;
    private double rewardAmount;
    private double fineAmount;
    private double malingAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(long settlementTime) {
        this.settlementTime = settlementTime;
    }

    public double getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(double settlementAmount) {
        this.settlementAmount = settlementAmount;
    }

    public double getActualSettlementAmount() {
        return actualSettlementAmount;
    }

    public void setActualSettlementAmount(double actualSettlementAmount) {
        this.actualSettlementAmount = actualSettlementAmount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public int getWorkersType() {
        return workersType;
    }

    public void setWorkersType(int workersType) {
        this.workersType = workersType;
    }

    public double getNoSettlementAmount() {
        return noSettlementAmount;
    }

    public void setNoSettlementAmount(double noSettlementAmount) {
        this.noSettlementAmount = noSettlementAmount;
    }

    public double getSubsidiesAmount() {
        return subsidiesAmount;
    }

    public void setSubsidiesAmount(double subsidiesAmount) {
        this.subsidiesAmount = subsidiesAmount;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public double getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(double fineAmount) {
        this.fineAmount = fineAmount;
    }

    public double getMalingAmount() {
        return malingAmount;
    }

    public void setMalingAmount(double malingAmount) {
        this.malingAmount = malingAmount;
    }
}
