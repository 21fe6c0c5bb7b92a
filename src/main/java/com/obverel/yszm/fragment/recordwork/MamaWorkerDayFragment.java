/*
 * Inflates fragment_mama_worker_day once and keeps the root view, so later onCreateView calls
 * return the same view; on that first inflation findViews, getData and setData run in order, and
 * all three have empty bodies.
 */
package com.obverel.yszm.fragment.recordwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obverel.yszm.R;

public class MamaWorkerDayFragment extends Fragment{
    private View view;

    /**
     * An empty Bundle is still attached, so getArguments returns a non-null value.
     */
    public static MamaWorkerDayFragment newInstance() {
        Bundle args = new Bundle();
        MamaWorkerDayFragment fragment = new MamaWorkerDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mama_worker_day, container, false);
            findViews(view);
            getData();
            setData();
        }
        return view;
    }

    private void setData() {

    }

    private void getData() {

    }

    private void findViews(View view) {
    }
}
