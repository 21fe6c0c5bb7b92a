package com.obverel.yszm.fragment.recordwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obverel.yszm.R;

/**
 * 包工记账 page of the batch screen: the Fragment0 month calendar and rows, without the wage
 * template row, which contract work does not use.
 */
public class Fragment2 extends Fragment0 {

    public static Fragment2 newInstance() {
        Bundle bundle = new Bundle();
        Fragment2 fragment = new Fragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.rl_salary).setVisibility(View.GONE);
        return view;
    }
}
