/*
 * Shows a list of job postings and routes taps to other screens. onCreateView wires the views
 * first, then getData creates a fresh list and sends the request. The subscriber appends the
 * returned items to that shared list and then either builds the adapter or notifies the existing
 * one. Tapping an item opens one of two detail screens, chosen by the item's employment type, with
 * request code 200. When that screen returns result 301 with flag 1, the matching item's delivery
 * status is set to 1 and the list is redrawn.
 */
package com.obverel.yszm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.recruit.FindJobActivity;
import com.obverel.yszm.activity.recruit.MyIdActivity;
import com.obverel.yszm.activity.recruit.SearchWorkerActivity;
import com.obverel.yszm.activity.recruit.WorkChanceDetail1Activity;
import com.obverel.yszm.activity.recruit.WorkChanceDetailActivity;
import com.obverel.yszm.adapter.item.WorkChanceAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.WorkChanceDetailResponse;
import com.obverel.yszm.response.WorkChanceResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.CustomDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class RecruitFragment extends Fragment implements View.OnClickListener{
    private SuperRecyclerView recyclerView;
    /**
     * One list instance is shared by the subscriber, the adapter and onActivityResult, so changes
     * made here show up after a notify. It stays null until getData runs.
     */
    private List<WorkChanceDetailResponse> list;
    private WorkChanceAdapter adapter;
    /**
     * Decides in onNext whether a new adapter is built (value 1) or the existing one is notified.
     */
    private int pageNo = 1;
    /**
     * Copied from the response's last-page flag on each successful load.
     */
    private boolean lastPage;

    /**
     * Attaches an empty Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static RecruitFragment newInstance(){
        Bundle bundle = new Bundle();
        RecruitFragment fragment = new RecruitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruit, container, false);
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.transparent));//设置状态栏透明色
        // setViews must run before getData, because the subscriber callbacks call methods on
        // recyclerView.
        setViews(view);
        getData();
        return view;
    }


    /**
     * 网络请求
     */
    private void getData() {
        // A new list is made each time the view is created, so a recreated view does not append
        // onto earlier entries. It must exist before the request, because onNext adds into it.
        list = new ArrayList<>();
        getWorkChance();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取招聘列表
     */
    private void getWorkChance() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        // The session map is built from the user id and passed to HttpMethods separately from the
        // query options.
        Map<String, Object> function = Util.getSessionMap1(getActivity(), user_id);
        options.put("userId", user_id);
        options.put("loginUnicodeId", login_unicode_id);
        options.put("pageNo", 1);
        options.put("pageSize", 5);
        Subscriber<HttpResult<WorkChanceResponse>> subscriber = new Subscriber<HttpResult<WorkChanceResponse>>() {
            @Override
            public void onCompleted() {
                // The load-more progress is hidden both here and in onError, so it is cleared
                // whether the request ends normally or fails.
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onError(Throwable e) {
                if (Util.showLog()) {
                    Log.d("fan", "onError() returned: " + e);
                }
                recyclerView.hideMoreProgress();
                // If the request fails before any adapter exists, one is still attached over the
                // current list, so the RecyclerView has an adapter.
                if (adapter == null) {
                    setAdapter();
                }
                // The toast needs an attached activity, because the error can arrive after the
                // fragment is detached.
                if (getActivity() != null) Util.toast(getActivity(), "网络请求失败");
            }

            @Override
            public void onNext(HttpResult<WorkChanceResponse> response) {
                // Only status "200" fills the list. Any other status shows the server's message as
                // a toast.
                if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData().getList());
                    // For example, with pageNo 1 a new WorkChanceAdapter wraps the list just
                    // filled. For any other pageNo only notifyDataSetChanged is called.
                    if (pageNo == 1) {
                        setAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = response.getData().isIsLastPage();
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getWorkChance(subscriber, options, function);
    }


    /**
     * 直接显示list
     */
    private void setAdapter() {
        // The adapter gets the same list reference as the fragment, which is why later list edits
        // need only a notify.
        adapter = new WorkChanceAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The position of the clicked row in the inner RecyclerView indexes straight into
                // list, so adapter order must match list order.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);//获取点击位置
                WorkChanceDetailResponse listBean = list.get(position);
                String id = listBean.getId();
                WorkChanceDetailResponse.RecruitmentDetailsBean recruitmentDetails = listBean.getRecruitmentDetails();
                int employmentType = recruitmentDetails.getEmploymentType();
                // Employment type 1 opens WorkChanceDetailActivity and 2 opens
                // WorkChanceDetail1Activity, both with the item id and label. Any other type only
                // shows a toast. Both use request code 200, which onActivityResult checks for.
                if(1==employmentType){
                    Intent intent = new Intent(getActivity(), WorkChanceDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("requiredWorkTypeLabel", listBean.getRequiredWorkTypeLabel());
                    startActivityForResult(intent, 200);
                }else if(2==employmentType){
                    Intent intent = new Intent(getActivity(), WorkChanceDetail1Activity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("requiredWorkTypeLabel", listBean.getRequiredWorkTypeLabel());
                    startActivityForResult(intent, 200);
                }else {
                    Util.toast(getActivity(),"未知招聘类型");
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void setViews(View view) {
        view.findViewById(R.id.tv_recruit).setOnClickListener(this);
        view.findViewById(R.id.tv_find_job).setOnClickListener(this);
        view.findViewById(R.id.tv_my_id).setOnClickListener(this);

        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Adds a divider drawn from the gray_line image between rows.
        recyclerView.addItemDecoration(new CustomDecoration(getActivity(), 1, R.mipmap.gray_line, 0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find_job://找工作
                Intent intent = new Intent(getActivity(), FindJobActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_id://我的身份证
                Intent intent2 = new Intent(getActivity(), MyIdActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_recruit://找工人
                Intent intent3 = new Intent(getActivity(), SearchWorkerActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    public void refreshData() {

    }

    /**
     * Only request 200 with result 301 is handled. The flag extra defaults to 0, so the list
     * changes only when the flag is 1. For example, if id "A" returns, the first item with id "A"
     * gets delivery status 1, the loop stops at that match, and the adapter is notified even when
     * nothing matched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200://职位招职
                switch (resultCode) {
                    case 301://立即投递
                        String id = data.getStringExtra("id");
                        int flag = data.getIntExtra("flag", 0);
                        Log.d("fan", "flag: " + flag);
                        Log.d("fan", "id: " + id);
                        if (1 == flag) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setDeliveryStatus(1);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
