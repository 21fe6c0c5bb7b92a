/*
 * Shows as a vertical list the implementation stages returned for one business number and id. The
 * two values pass from newInstance through the arguments to getData, which fires the request once
 * the views are bound. The subscriber is stored so onDestroyView can unsubscribe it. A "200"
 * status appends the stages and calls setAdapter, which shows the list only when at least one
 * stage arrived. Otherwise, and on any failure or other status, the error text is shown.
 */
package com.obverel.yszm.fragment.engineering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.adapter.item.ImplementationItemAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.ProjectImplementationListResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.DividerItemDecoration;
import com.obverel.yszm.view.popupwindow.BottomPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ImplementationFragment4 extends Fragment {
    private SuperRecyclerView recyclerView;
    private BottomPopupWindow bottomPopupWindow;
    /**
     * Adapter data: getData recreates it empty for each view, and onNext adds one response's
     * stages before setAdapter checks its size.
     */
    private List<ProjectImplementationListResponse.ImplementationStagesBean> list;
    private TextView tv_error;
    /**
     * Held for unsubscribing in onDestroyView; null until getImplementation runs.
     */
    private Subscriber<HttpResult<ProjectImplementationListResponse>> subscriber;

    /**
     * Arguments survive fragment recreation, unlike constructor fields; getData reads these same
     * two keys.
     */
    public static ImplementationFragment4 newInstance(String businessNo, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("businessNo", businessNo);
        bundle.putString("id", id);
        ImplementationFragment4 fragment1 = new ImplementationFragment4();
        fragment1.setArguments(bundle);
        return fragment1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recycle_view, container, false);
        // Views must be bound before getData starts the request, because the subscriber callbacks
        // use recyclerView and tv_error.
        setViews(view);
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling delivery here keeps a late response from touching views that are gone; the
        // null check covers the case where no request was made.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
        super.onDestroyView();
    }

    private void getData() {
        String businessNo = getArguments().getString("businessNo");
        String id = getArguments().getString("id");
        // A fresh list per view means onNext never appends to rows from an earlier view.
        list = new ArrayList<>();
        // Read through Util.getString under the Constants keys and cast to String.
        String user_id = (String) Util.getString(getActivity(), Constants.USER_ID);
        String session_id = (String) Util.getString(getActivity(), Constants.SESSION_ID);
        getImplementation(businessNo, id, user_id, session_id);
    }

    private void setViews(View view) {
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        // The shared layout's header is hidden for this screen.
        View viewById = view.findViewById(R.id.header);
        viewById.setVisibility(View.GONE);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * The id is sent under the key classifId with businessNo, using a header map built from the
     * user id by Util.getSessionMap1.
     */
    private void getImplementation(String businessNo, String classifId, String user_id, String session_id) {
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> header = Util.getSessionMap1(getActivity(), user_id);
        options.put("classifId", classifId);
        options.put("businessNo", businessNo);
        subscriber = new Subscriber<HttpResult<ProjectImplementationListResponse>>() {
            @Override
            public void onCompleted() {

            }

            // Failures are logged, and the user gets the error text instead of the list.
            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                recyclerView.setVisibility(View.GONE);
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(HttpResult<ProjectImplementationListResponse> projectImplementationListResponse) {
                // The constant-first equals makes a null status fall into the error branch instead
                // of throwing.
                if ("200".equals(projectImplementationListResponse.getStatus())) {
                    // Visibility is decided in setAdapter from the list size, not here.
                    list.addAll(projectImplementationListResponse.getData().getImplementationStages());
                    setAdapter();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        };
        HttpMethods.getInstance().getImplementation(subscriber, options, header);
    }

    private void setAdapter() {
        // An OK response carrying zero stages is shown like a failure, e.g. an empty stage array
        // hides the list and shows tv_error.
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tv_error.setVisibility(View.GONE);
        }
        // A new adapter is set on every call; its click handler converts the row view to an
        // adapter position, which is -1 if the view is no longer bound.
        ImplementationItemAdapter adapter = new ImplementationItemAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                showPopupWindow(position, v);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showPopupWindow(int position, View v) {

    }
}
