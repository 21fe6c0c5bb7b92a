/*
 * Fills the shared record row with contract fields through EngineeringRecordAdapter, which also
 * handles inflation and clicks.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.ContractListResponse;

import java.util.List;

/**
 * 合同列表: name, amount, type and signing date of each contract.
 */
public class ContractAdapter extends EngineeringRecordAdapter<ContractListResponse.ListBean> {

    public ContractAdapter(Context context, List<ContractListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * The slots are, in order: name as title, amount as value, type label as description and
     * signing date as extra. A signing time of 0 shows an empty extra line.
     */
    @Override
    protected String[] texts(ContractListResponse.ListBean item) {
        return new String[]{item.getContractName(), item.getContractAmount(),
                item.getContractTypeLabel(), date(item.getSigningTime())};
    }
}
