/*
 * Creates the bookkeeping page for day-rate work, passing today's value from Util.getFormatTime8
 * under the "time" key. Fragment3 supplies the form.
 */
package com.obverel.yszm.fragment.recordwork;

import android.os.Bundle;

import com.obverel.yszm.util.Util;

/**
 * 点工记账 page of RecordAWorkAdapter: the Fragment3 form, starting on today.
 */
public class ClockWorkerAccountFragment extends Fragment3 {

    public static ClockWorkerAccountFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("time", Util.getFormatTime8());
        ClockWorkerAccountFragment fragment = new ClockWorkerAccountFragment();
        // Arguments are attached before the fragment is returned, so they are kept if the system
        // recreates it.
        fragment.setArguments(args);
        return fragment;
    }
}
