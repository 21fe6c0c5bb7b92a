/*
 * Shows the user's study statistics and launches the study screens, and ties a timing service and
 * broadcast receiver to the fragment's visibility. onResume requests statistics each time and
 * writes today's count, the total count and the formatted quiz time into three TextViews on the UI
 * thread. setUserVisibleHint starts TimeService and registers a UITimeReceiver for
 * TIME_CHANGED_ACTION when the fragment becomes visible, and unregisters it when hidden. onDestroy
 * unregisters the receiver if it is still registered. The receiver field is non-null exactly while
 * it is registered, which keeps registration and unregistration paired.
 */
package com.obverel.yszm.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.study.LibraryListActivity;
import com.obverel.yszm.activity.study.PracticeAndExamSetActivity;
import com.obverel.yszm.activity.study.QuestionCollectLibraryActivity;
import com.obverel.yszm.activity.study.WrongQuestionCategoryActivity1;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.receiver.UITimeReceiver;
import com.obverel.yszm.response.study.ExamStatisticResponse;
import com.obverel.yszm.service.TimeService;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class StudyFragment extends Fragment implements View.OnClickListener {
    private TextView tv_today_count, tv_total_count, tv_time;
    /**
     * Reset to null after each unregister, so later hide or destroy events do not unregister it a
     * second time. Android throws IllegalArgumentException for a receiver that is not registered.
     */
    private UITimeReceiver receiver;


    public static StudyFragment newInstance() {
        Bundle bundle = new Bundle();
        StudyFragment fragment = new StudyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        setViews(view);
        return view;
    }

    private void setViews(View view) {
        tv_today_count = (TextView) view.findViewById(R.id.tv_today_count);
        tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        setOnClickListener(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The value stored under LOGIN_UNICODE_ID is what gets sent as userId. The statistics are
        // fetched again on every resume, so they refresh when the user returns from a study
        // screen.
        String user_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        Map<String, Object> sessionMap = Util.getSessionMap3(getActivity());
        //网络请求，当前学习数据
        getTestRecordList(user_id, sessionMap);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (Util.showLog()) {
            Log.d("fan1", "setUserVisibleHint(): " + isVisibleToUser);
        }
        // Becoming visible starts TimeService every time. A start request to a service that is
        // already running just delivers another start command to it.
        if (isVisibleToUser) {
            // 启动计时的Service
            getActivity().startService(new Intent(getActivity(), TimeService.class));
            //注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constants.TIME_CHANGED_ACTION);

            // The null check prevents a second registration when the fragment is reported visible
            // again without first being hidden.
            if (null == receiver) {
                receiver = new UITimeReceiver();
                getActivity().registerReceiver(receiver, intentFilter);
            }

        } else {
            if (null != receiver) {
                getActivity().unregisterReceiver(receiver);//取消广播
                receiver = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Covers the case where the fragment is destroyed while still visible. The activity check
        // is needed because unregistering goes through the hosting activity.
        if (null != receiver && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * 网路请求，当前学习数据
     */
    private void getTestRecordList(String user_id, Map<String, Object> sessionMap) {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        // onCompleted and onError do nothing, so a failed request leaves the previous text in the
        // three views.
        Subscriber<HttpResult<ExamStatisticResponse>> subscriber = new Subscriber<HttpResult<ExamStatisticResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult<ExamStatisticResponse> result) {
                // Only status "200" updates the screen. Other statuses are ignored without notice.
                if ("200".equals(result.getStatus())) {
                    final ExamStatisticResponse statisticResponse = result.getData();
                    FragmentActivity activity = getActivity();
                    // The response can arrive after the fragment is detached, and then there is no
                    // activity to run UI work on.
                    if (activity == null) {
                        return;
                    }
                    // The updates are posted to the main thread so the views are touched there,
                    // whatever thread delivers onNext.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //更新UI
                            tv_today_count.setText(statisticResponse.getToDayStudyNum() + "");
                            tv_total_count.setText(statisticResponse.getProblemNumber() + "");
                            // The raw quiz time from the response is formatted by
                            // Util.FormatSecondTime14 before display.
                            tv_time.setText(Util.FormatSecondTime14(statisticResponse.getQuizTime()));
                        }
                    });
                }
            }
        };
        HttpMethods.getInstance().getTestRecordList(subscriber, options, sessionMap);
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.iv_collection).setOnClickListener(this);//收藏
        view.findViewById(R.id.iv_online_study).setOnClickListener(this);//在线学习
        view.findViewById(R.id.iv_mock_exam).setOnClickListener(this);//模拟考试
        view.findViewById(R.id.iv_wrong_book).setOnClickListener(this);//错题本
    }

    public void refreshData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_collection://收藏
                Intent intent8 = new Intent(getActivity(), QuestionCollectLibraryActivity.class);
                startActivity(intent8);
                break;
            case R.id.iv_mock_exam://模拟考试
                String now_library_id1 = Util.getString(getActivity(), Constants.NOW_LIBRARY_ID);
                String now_library_name1 = Util.getString(getActivity(), Constants.NOW_LIBRARY_NAME);
                // If a current library id is stored, the practice and exam setup screen opens with
                // that library's id and name. Otherwise the library list opens so one can be
                // chosen. flag false marks mock-exam mode for either target.
                if (!TextUtils.isEmpty(now_library_id1)) {//有题库
                    Intent intent_mock_exam = new Intent(getActivity(), PracticeAndExamSetActivity.class);
                    intent_mock_exam.putExtra("flag", false);
                    intent_mock_exam.putExtra(Constants.LIBRARY_ID, now_library_id1);
                    intent_mock_exam.putExtra(Constants.LIBRARY_NAME, now_library_name1);
                    startActivity(intent_mock_exam);
                } else {//无题库
                    Intent intent_mock_exam = new Intent(getActivity(), LibraryListActivity.class);
                    intent_mock_exam.putExtra("flag", false);
                    startActivity(intent_mock_exam);
                }
                break;
            case R.id.iv_online_study://在线学习
                String now_library_id = Util.getString(getActivity(), Constants.NOW_LIBRARY_ID);
                String now_library_name = Util.getString(getActivity(), Constants.NOW_LIBRARY_NAME);
                // Same routing as the mock-exam branch, but flag true marks online-study mode.
                if (!TextUtils.isEmpty(now_library_id)) {//有题库
                    Intent intent_online_study = new Intent(getActivity(), PracticeAndExamSetActivity.class);
                    intent_online_study.putExtra("flag", true);
                    intent_online_study.putExtra(Constants.LIBRARY_ID, now_library_id);
                    intent_online_study.putExtra(Constants.LIBRARY_NAME, now_library_name);
                    startActivity(intent_online_study);
                } else {//无题库
                    Intent intent_online_study = new Intent(getActivity(), LibraryListActivity.class);
                    intent_online_study.putExtra("flag", true);
                    startActivity(intent_online_study);
                }
                break;
            case R.id.iv_wrong_book://错题本
                Intent intent3 = new Intent(getActivity(), WrongQuestionCategoryActivity1.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
