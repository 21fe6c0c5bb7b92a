/*
 * Carries one row of a list of unpaid labour users: the display name, the outstanding amount and
 * the user id, as three independent fields with plain accessors and no checks.
 */
package com.obverel.yszm.response.bean;

/**
 * 功能：未结算班组长
 */
public class NoSettlementUserBean {
    //劳务名字
    private String noSettlementName;
    //未结算金额
    private double noSettlementAmount;
    //劳务用户ID
    private String noSettlementUserId;

    public String getNoSettlementName() {
        return noSettlementName;
    }

    public void setNoSettlementName(String noSettlementName) {
        this.noSettlementName = noSettlementName;
    }

    /**
     * Reads 0.0 when the amount was never set, the same as a true zero balance.
     */
    public double getNoSettlementAmount() {
        return noSettlementAmount;
    }

    public void setNoSettlementAmount(double noSettlementAmount) {
        this.noSettlementAmount = noSettlementAmount;
    }

    public String getNoSettlementUserId() {
        return noSettlementUserId;
    }

    public void setNoSettlementUserId(String noSettlementUserId) {
        this.noSettlementUserId = noSettlementUserId;
    }
}
