/*
 * Holds one report row whose money amounts, ratios and createTime are all Strings, stored and
 * returned exactly as set. The class does no arithmetic, parsing or formatting, so any calculation
 * depends on the caller converting the text first. businessNo and aprojectPhase follow the
 * documented fields and have plain accessors too.
 */
package com.obverel.yszm.response;

public class ReportFormListResponse {
    /**
     * createBy	当前经理
     */
    private String createBy;


    /**
     * createTime	创建时间
     */
    private String createTime;

    /**
     * projectName	项目名称
     */
    private String  projectName;

    /**
     * departmentName	部门名称
     */
    private String departmentName;

    /**
     * contractAmount	合同金额
     */
    private String contractAmount;

    /**
     * receivableRatio	已收款比例
     */
    private String receivableRatio;

    /**
     * receivableAmount	已收款
     */
    private String  receivableAmount;

    /**
     * toPayAmount	结算款
     */
    private String toPayAmount;

    /**
     * phaseNameLabel	项目进度
     */
    private String phaseNameLabel;

    /**
     * projectCompletionRatio	工程进度比例
     */
    private String projectCompletionRatio;


    /**
     * businessNo is a plain string with no format check.
     */
    private String businessNo;
    /**
     * aprojectPhase is an int kept apart from the phaseNameLabel text. Setting one leaves the
     * other unchanged, so both must be updated together to agree.
     */
    private int aprojectPhase;




    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Returns the text as stored. A caller adding amounts must parse it and handle null or
     * non-numeric text first, since nothing here ensures a number.
     */
    public String getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(String contractAmount) {
        this.contractAmount = contractAmount;
    }

    /**
     * receivableRatio comes back as raw text, like projectCompletionRatio; nothing converts it to
     * a number or checks its range.
     */
    public String getReceivableRatio() {
        return receivableRatio;
    }

    public void setReceivableRatio(String receivableRatio) {
        this.receivableRatio = receivableRatio;
    }

    public String getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public String getToPayAmount() {
        return toPayAmount;
    }

    public void setToPayAmount(String toPayAmount) {
        this.toPayAmount = toPayAmount;
    }

    public String getPhaseNameLabel() {
        return phaseNameLabel;
    }

    public void setPhaseNameLabel(String phaseNameLabel) {
        this.phaseNameLabel = phaseNameLabel;
    }

    public String getProjectCompletionRatio() {
        return projectCompletionRatio;
    }

    public void setProjectCompletionRatio(String projectCompletionRatio) {
        this.projectCompletionRatio = projectCompletionRatio;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    /**
     * Returns 0 when never set, since aprojectPhase is a primitive int.
     */
    public int getAprojectPhase() {
        return aprojectPhase;
    }

    public void setAprojectPhase(int aprojectPhase) {
        this.aprojectPhase = aprojectPhase;
    }
}
