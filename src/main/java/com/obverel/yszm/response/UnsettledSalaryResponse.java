/*
 * Holds a summary of unsettled salary: a count, a total amount stored as a double, and a list of
 * per-user beans, each exposed through plain getters and setters with no validation or
 * computation.
 */
package com.obverel.yszm.response;

import com.obverel.yszm.response.bean.NoSettlementUserBean;

import java.util.List;

public class UnsettledSalaryResponse {

    private int unsetAmountcount;
    private double noSettlementTotalAmount;
    /**
     * The list reference is stored and returned as-is, so it may be null and callers share the
     * same list object.
     */
    private List<NoSettlementUserBean> noSettlementUser;

    public int getUnsetAmountcount() {
        return unsetAmountcount;
    }

    public void setUnsetAmountcount(int unsetAmountcount) {
        this.unsetAmountcount = unsetAmountcount;
    }

    public double getNoSettlementTotalAmount() {
        return noSettlementTotalAmount;
    }

    public void setNoSettlementTotalAmount(double noSettlementTotalAmount) {
        this.noSettlementTotalAmount = noSettlementTotalAmount;
    }

    public List<NoSettlementUserBean> getNoSettlementUser() {
        return noSettlementUser;
    }

    public void setNoSettlementUser(List<NoSettlementUserBean> noSettlementUser) {
        this.noSettlementUser = noSettlementUser;
    }
}
