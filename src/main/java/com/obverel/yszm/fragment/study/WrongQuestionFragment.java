/*
 * Lists the question banks that have a locally stored string saved under their id, for the
 * wrong-question screen. A single request runs on first view creation, with the login id as
 * "userId". Banks from a "200" response are filtered by Util.getString(bankId) being non-empty. An
 * adapter is then built over the filtered list, and the screen shows either the list or the
 * no-data image. showTipsDialog opens WrongQuestionActivity for one bank, with module type 3 from
 * the confirm button or 1 from the cancel button.
 */
package com.obverel.yszm.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.study.WrongQuestionActivity;
import com.obverel.yszm.adapter.item.WrongQuestionTypeAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

//错题库
public class WrongQuestionFragment extends BaseFragment {
    private SuperRecyclerView recyclerView;
    /**
     * Cached after the first inflate, so onCreateView inflates and requests data only once for
     * this fragment instance.
     */
    private View view;
    private ImageView iv_no_data;
    /**
     * Holds only banks that pass the local-value check. It is created in getData just before the
     * request.
     */
    private List<QuestionBankResponse> list;
    private LinearLayout ll_bg;

    public static WrongQuestionFragment newInstance() {
        Bundle bundle = new Bundle();
        WrongQuestionFragment fragment = new WrongQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_recycle_view, container, false);
            findViews(view);
            getData();
        }
        return view;
    }

    private void findViews(View view) {
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        ll_bg.setBackgroundResource(R.color.transparent);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 50, R.color.transparent));

    }

    private void getData() {
        list = new ArrayList<>();
        getQuestionBankList();
    }

    private void getQuestionBankList() {
        // The login id (LOGIN_UNICODE_ID) is sent as "userId" for this request.
        String user_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);

        Map<String, Object> map = Util.getSessionMap3(getActivity());
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure an adapter is still attached over the empty list before the no-data
                // image replaces it.
                setAdapter();
                iv_no_data.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {
                if ("200".equals(result.getStatus())) {
                    List<QuestionBankResponse> data = result.getData();
                    if (data != null && data.size() != 0) {
                        // A bank is kept only if a non-empty string is stored under its id. For
                        // example, if three banks come back and only one has a stored value, list
                        // ends with one entry and the list is shown.
                        for (int i = 0; i < data.size(); i++) {
                            String id = data.get(i).getId();
                            String version = Util.getString(getActivity(), id);
                            if (!TextUtils.isEmpty(version)) {
                                list.add(data.get(i));
                            }
                        }
                        // Both branches attach an adapter, so every "200" response ends with an
                        // adapter on the recycler view, even one with no banks.
                        setAdapter();
                    } else {
                        setAdapter();
                    }

                    // Visibility follows the filtered list, not the raw data. A "200" response
                    // whose banks are all filtered out shows the no-data image. A non-"200" status
                    // changes no view.
                    if (list.size() == 0) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        iv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, options, map);
    }

    /**
     * Builds a new adapter over the shared list each time it is called. The click listener
     * converts the tapped child view into its adapter position.
     */
    private void setAdapter() {
        WrongQuestionTypeAdapter adapter = new WrongQuestionTypeAdapter(getActivity(), list, new MyItemClickListener() {

            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * position must be a valid index into list. Both buttons open WrongQuestionActivity for that
     * bank with type id 0, and each one dismisses the dialog afterwards. Confirm passes module
     * type 3 and cancel passes module type 1.
     */
    private void showTipsDialog(final int position) {
        final BaseDialog baseDialog = new BaseDialog(getActivity(), R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText("错题库");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {

            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(getActivity(), WrongQuestionActivity.class);
                intent.putExtra(Constants.LIBRARY_ID, list.get(position).getId());
                intent.putExtra(Constants.TYPE_ID, 0);
                intent.putExtra(Constants.MODULE_TYPE, 3);
                startActivity(intent);
                baseDialog.dismiss();
            }
        });

        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {

            @Override
            public void onCancelClick() {
                Intent intent = new Intent(getActivity(), WrongQuestionActivity.class);
                intent.putExtra(Constants.LIBRARY_ID, list.get(position).getId());
                intent.putExtra(Constants.TYPE_ID, 0);
                intent.putExtra(Constants.MODULE_TYPE, 1);
                startActivity(intent);
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
        // Applied after show, so touching outside closes the dialog.
        baseDialog.setCanceledOnTouchOutside(true);
    }
}
