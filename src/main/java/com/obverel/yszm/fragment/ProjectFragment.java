/*
 * Shows the project-module home screen: a four-column grid of menu entries fetched from the server
 * for the current business number, where each entry opens a screen for one area of project work.
 * Each onResume clears the shared list and requests the menu again with the stored businessNo. The
 * response handler trims the returned list, appends it, saves the returned businessNo and installs
 * a fresh adapter. The switch button opens a project picker for result, and the businessNo it
 * returns is stored in onActivityResult for the next onResume request. A stored company id of "1"
 * hides the log icon and blocks both header buttons.
 */
package com.obverel.yszm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.engineering.BaseDataActivity;
import com.obverel.yszm.activity.engineering.ContractListActivity;
import com.obverel.yszm.activity.engineering.DesignListActivity;
import com.obverel.yszm.activity.engineering.LabourServicesListActivity;
import com.obverel.yszm.activity.engineering.LogListActivity;
import com.obverel.yszm.activity.engineering.MaterialAndEquipmentListActivity;
import com.obverel.yszm.activity.engineering.MoneyBackListActivity;
import com.obverel.yszm.activity.engineering.ProjectApprovalActivity;
import com.obverel.yszm.activity.engineering.ProjectCostListActivity;
import com.obverel.yszm.activity.engineering.ProjectImplementationActivity;
import com.obverel.yszm.activity.engineering.ProjectSummaryListActivity;
import com.obverel.yszm.activity.engineering.ReportFormActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;
import com.obverel.yszm.adapter.item.ProjectItemAdapter1;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.MenuListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Use the {@link ProjectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProjectFragment extends Fragment implements View.OnClickListener {
    private RecycleViewForScrollView recyclerView;
    /**
     * Shared by the adapter and its click handler; created once in getData, emptied on every
     * onResume and refilled by the menu response.
     */
    private List<MenuListResponse.ListBean> list;
    private View iv_log;
    /**
     * Empty on the first request; later replaced by the server's businessNo after each successful
     * response, or by the value the project picker returns.
     */
    private String businessNo = "";
    /**
     * Kept as a field so onPause can unsubscribe the request that is still in flight.
     */
    private Subscriber<HttpResult<MenuListResponse>> subscriber;

    /**
     * Plain factory; the arguments bundle is empty, so the fragment depends on no arguments.
     */
    public static ProjectFragment newInstance() {
        Bundle args = new Bundle();
        ProjectFragment fragment = new ProjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);

        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.transparent));
        // The status bar is made transparent so content draws beneath it; setting the switch
        // button's top margin to the status bar height keeps the button below it.
        int statusHeight = Util.getStatusHeight(getActivity());
        Log.d("fan", "ProjectFragment: " + statusHeight);
        View toolbar = view.findViewById(R.id.tv_change_project);//注意要通过 parent.findViewById()来实现
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();//注意RelativeLayout.LayoutParams而不是LinearLayout.LayoutParams

        lp.topMargin = statusHeight;//设置MarginTop

        toolbar.setLayoutParams(lp);
        // Must run here and not later, because onResume reads iv_log and list, which only setViews
        // and getData create.
        setViews(view);
        return view;
    }

    private void setViews(View v) {
        TextView tv_right = (TextView) v.findViewById(R.id.tv_change_project);

        tv_right.setText("项目切换");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.blue1));
        tv_right.setBackgroundResource(R.drawable.shape_white);
        tv_right.setOnClickListener(this);

        iv_log = v.findViewById(R.id.iv_log);
        iv_log.setOnClickListener(this);

        recyclerView = (RecycleViewForScrollView) v.findViewById(R.id.recyclerView);
        // Four menu entries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        getData();
    }

    /**
     * Only creates the empty list; the menu itself is loaded from onResume, so it is fetched again
     * every time the fragment becomes visible.
     */
    private void getData() {

        list = new ArrayList<>();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The company id is read on every resume, so a change in the stored value shows up the
        // next time the fragment is visible.
        String company_id = Util.getString(getActivity(), Constants.COMPANY_ID);
        if ("1".equals(company_id)) {
            iv_log.setVisibility(View.GONE);

        } else {
            iv_log.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps a repeat visit from appending the same menu a second time, since
        // onNext only adds to the list.
        list.clear();
        getMenuList(businessNo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The subscriber stays null until the first request; unsubscribing stops onNext from
        // running for a response that arrives after the pause.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    /**
     * Sends userId and businessNo as request options, together with a session map built for the
     * user, and registers the field subscriber as the receiver of the HttpResult.
     */
    private void getMenuList(String businessNo) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("businessNo", businessNo);

        Map<String, Object> mSessionMap = Util.getSessionMap1(getActivity(), user_id);
        subscriber = new Subscriber<HttpResult<MenuListResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the list stays as onResume cleared it and no adapter
                // is set.
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<MenuListResponse> menuListResponseHttpResult) {
                // Only status "200" is handled as success; any other status shows the server's
                // message in a toast and leaves the list and businessNo unchanged.
                if ("200".equals(menuListResponseHttpResult.getStatus())) {
                    List<MenuListResponse.ListBean> list1 = menuListResponseHttpResult.getData().getList();
                    if (null != list1) {
                        // Index 1 is removed twice, which drops the original second and third
                        // entries: for example [A, B, C, D, E] becomes [A, C, D, E], then [A, D,
                        // E].
                        list1.remove(1);
                        list1.remove(1);
                        list.addAll(list1);
                    }
                    // The businessNo is taken from the response even when the list is null, and it
                    // is then stored with Util.put under the BUSINESS_NO key.
                    ProjectFragment.this.businessNo = menuListResponseHttpResult.getData().getBusinessNo();
                    Util.put(getActivity(), Constants.BUSINESS_NO, ProjectFragment.this.businessNo);
                    // A new adapter is built on every successful response, over the same list
                    // object.
                    setAdapter();
                } else {
                    Util.toast(getActivity(), menuListResponseHttpResult.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getMenuList(subscriber, options, mSessionMap);
    }

    /**
     * Wraps the list in an adapter whose click listener turns the tapped child view back into a
     * list position and chooses an action from that entry's visible and type values.
     */
    private void setAdapter() {
        ProjectItemAdapter1 adapter1 = new ProjectItemAdapter1(getActivity(), list, new MyItemClickListener() {

            @Override
            public void onItemClick(View v) {
                // getChildAdapterPosition returns -1 for a view that has no adapter position, so
                // the guard below must run before the list is indexed.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(v);
                if (list.size() == 0 || -1 == childAdapterPosition) {
                    return;
                }
                int visible = list.get(childAdapterPosition).getVisible();
                int type = list.get(childAdapterPosition).getType();
                if (-1 != childAdapterPosition) {
                    // Only a visible value of 1 lets the type choose a screen; any other value
                    // shows the no-permission toast.
                    if (1 == visible) {
                        // Type chooses the target screen: for example, an entry with visible 1 and
                        // type 4 opens ContractListActivity with the current businessNo.
                        switch (type) {
                            case 1:
                                //项目经理批准立项
                                Intent intent = new Intent(getActivity(), ProjectApprovalActivity.class);
                                // Every screen opened from the grid gets the fragment's current
                                // businessNo under the "businessNo" extra.
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            // Types 2 and 3 only show a coming-soon toast and open nothing.
                            case 2:
                                Util.toast(getActivity(), "敬请期待");
                                break;

                            case 3:
                                Util.toast(getActivity(), "敬请期待");
                                break;
                            case 4:
                                //合同管理
                                intent = new Intent(getActivity(), ContractListActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);

                                break;
                            case 5:
                                //勘察设计
                                intent = new Intent(getActivity(), DesignListActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);

                                break;
                            case 6:
                                //项目实施
                                intent = new Intent(getActivity(), ProjectImplementationActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            case 7:
                                //材料设备管理
                                intent = new Intent(getActivity(), MaterialAndEquipmentListActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            case 8:
                                //劳务服务管理
                                intent = new Intent(getActivity(), LabourServicesListActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            case 9:
                                //项目费用管理
                                intent = new Intent(getActivity(), ProjectCostListActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            case 10:
                                //项目回款管理
                                intent = new Intent(getActivity(), MoneyBackListActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            case 11:
                                //项目总结
                                intent = new Intent(getActivity(), ProjectSummaryListActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            case 12:
                                //工程报表
                                intent = new Intent(getActivity(), ReportFormActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            case 13:
                                //基础资料
                                intent = new Intent(getActivity(), BaseDataActivity.class);
                                intent.putExtra("businessNo", businessNo);
                                startActivity(intent);
                                break;
                            // Types outside 1 to 13 fall through here, and the tap does nothing.
                            default:
                                break;
                        }
                    } else {
                        Util.toast(getActivity(), "没有查看权限");
                    }

                }
            }
        });

        recyclerView.setAdapter(adapter1);
    }

    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        // Both header buttons check the same stored company id, and they check it again at click
        // time, not when the view was set up.
        String company_id = Util.getString(getActivity(), Constants.COMPANY_ID);
        switch (v.getId()) {
            case R.id.iv_log:
                if ("1".equals(company_id)) {
                    Util.toast(getActivity(), "没有查看权限");

                } else {
                    Intent intent = new Intent(getActivity(), LogListActivity.class);
                    startActivity(intent);

                }


                break;
            case R.id.tv_change_project:
                if ("1".equals(company_id)) {
                    Util.toast(getActivity(), "没有查看权限");

                } else {
                    // The picker gets the current businessNo, and request code 200 is the code
                    // that onActivityResult matches.
                    Intent intent = new Intent(getActivity(), ProjectListActivity.class);
                    intent.putExtra("businessNo", businessNo);
                    startActivityForResult(intent, 200);
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 combined with result code 300 is accepted; in that case data is
        // expected to carry extras that hold "businessNo".
        if (200 == requestCode && 300 == resultCode) {
            String businessNo = data.getExtras().getString("businessNo");
            Log.d("fan", "fragment中 businessNo: " + businessNo);
            // Only stores the value; the menu is reloaded for it by onResume, which runs after the
            // result has been delivered when the picker closes.
            this.businessNo = businessNo;
        }
    }
}
