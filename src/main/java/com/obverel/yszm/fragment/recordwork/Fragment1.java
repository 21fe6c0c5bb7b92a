/*
 * Reuses the fragment_0 layout to offer an attendance-template entry. The salary row is relabelled
 * and, when tapped, opens CheckWorkAttendanceTemplateActivity with a newly constructed
 * RecordTemplate. The inflated view is cached, so setup runs once per instance.
 */
package com.obverel.yszm.fragment.recordwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.recordwork.CheckWorkAttendanceTemplateActivity;
import com.obverel.yszm.view.contacts.RecordTemplate;

// 查看考勤模板

public class Fragment1 extends Fragment implements View.OnClickListener {
    private View view;

    public static Fragment1 newInstance() {
        Bundle bundle = new Bundle();
        Fragment1 fragment = new Fragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is returned without running findViews again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_0, container, false);
            findViews(view);
        }
        return view;
    }


    private void findViews(View view) {
        TextView tv_salary_standard_left = view.findViewById(R.id.tv_salary_standard_left);
        TextView tv_salary_standard = view.findViewById(R.id.tv_salary_standard);
        TextView view1 = view.findViewById(R.id.tv_choose_monitor);
        TextView view2 = view.findViewById(R.id.tv_monitor_left);

        // The same string is used for both the row label and its hint.
        tv_salary_standard_left.setText(R.string.check_work_attendance_template);
        tv_salary_standard.setHint(R.string.check_work_attendance_template);

        setOnClickListener(view);
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.rl_salary).setOnClickListener(this);
        // rl_monitor gets this listener, but onClick has no case for its id, so a tap on it takes
        // no action.
        view.findViewById(R.id.rl_monitor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_salary:    // 考勤模板查看
                Intent intent = new Intent(getActivity(), CheckWorkAttendanceTemplateActivity.class);
                // putExtra accepts the template only as a Serializable or Parcelable. The activity
                // is started without expecting a result.
                intent.putExtra("recordTemplate", new RecordTemplate());
                startActivity(intent);
                break;
        }
    }

}
