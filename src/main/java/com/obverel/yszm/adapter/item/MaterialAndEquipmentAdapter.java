/*
 * Maps each material or equipment record onto the four slots of EngineeringRecordAdapter's record
 * row.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;

import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.MaterialAndEquipmentListResponse;

import java.util.List;

/**
 * 材料设备列表: name, amount, classification and model of each material.
 */
public class MaterialAndEquipmentAdapter extends EngineeringRecordAdapter<MaterialAndEquipmentListResponse.ListBean> {

    public MaterialAndEquipmentAdapter(Context context, List<MaterialAndEquipmentListResponse.ListBean> list, MyItemClickListener listener) {
        super(context, list, listener);
    }

    /**
     * Name is the title, amount the value, classification label the description and specifications
     * the extra. No date slot is used, so no time is formatted here.
     */
    @Override
    protected String[] texts(MaterialAndEquipmentListResponse.ListBean item) {
        return new String[]{item.getMaterialName(), item.getMaterialAmount(),
                item.getMaterialClassificationLabel(), item.getSpecifications()};
    }
}
