package com.obverel.yszm.fragment.recordwork;

import android.os.Bundle;

import com.obverel.yszm.util.Util;

/**
 * 包工记账 page of RecordAWorkAdapter: the Fragment5 form, starting on today.
 */
public class MamaWorkerAccountFragment extends Fragment5 {

    public static MamaWorkerAccountFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("time", Util.getFormatTime8());
        MamaWorkerAccountFragment fragment = new MamaWorkerAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
