/*
 * Shows the question banks the server returns for the logged-in user and lets the user clear a
 * bank's locally cached data. getData creates the list and requests the first page of 30 banks.
 * The response callback keeps only banks for which Util holds a non-empty value under the bank id,
 * then binds them through setAdapter. Tapping a row opens a dialog. Confirming deletes that bank's
 * stored keys and database rows on a worker thread and sends a server delete request, then drops
 * the row on the UI thread.
 */
package com.obverel.yszm.activity.mine.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.QuestionBankAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.devider.CustomDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class DeleteLibraryActivity extends BaseActivity {

    /**
     * Wrapper whose inner RecyclerView is used to turn a tapped row view back into its adapter
     * position.
     */
    private SuperRecyclerView recyclerView;
    private View iv_no_data;
    private QuestionBankAdapter adapter;
    /**
     * Holds only the banks that passed the local-value filter; both the adapter and the delete
     * dialog index into it by position.
     */
    private List<QuestionBankResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recycle_view);
    }

    @Override
    protected void findViewById() {
        iv_no_data = findViewById(R.id.tv_error);
        recyclerView = (SuperRecyclerView) findViewById(R.id.superRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//设置布局管理器
        recyclerView.addItemDecoration(new CustomDecoration(this, 1, R.drawable.shape_gray_line, 0));//设置分隔线
    }

    @Override
    protected void getData() {
        // Created here, before the request, because onNext appends to it when the response
        // arrives.
        list = new ArrayList<>();
        getQuestionBankList();
    }

    private void getQuestionBankList() {
        String user_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> sessionMap = Util.getSessionMap3(this);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", 1);
        options.put("pageSize", 30);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the screen keeps its current state after a network
                // error.
                Log.d("fan", "异常: " + e);
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {
                // Responses with any other status are ignored, so neither the adapter nor the
                // empty view changes.
                if ("200".equals(result.getStatus())) {
                    List<QuestionBankResponse> data = result.getData();
                    // With no banks returned, the adapter is still bound to the empty list, and
                    // the check below then shows the no-data view.
                    if (data == null || data.size() == 0) {
                        setAdapter();
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            String id = data.get(i).getId();
                            // For example, if the server returns three banks and only one has a
                            // stored value under its id, only that one is added.
                            String version = Util.getString(DeleteLibraryActivity.this, id);
                            if (!TextUtils.isEmpty(version)) {
                                list.add(data.get(i));
                            }
                        }
                        setAdapter();
                    }

                    // Shows either the no-data view or the list, whichever applies to the filtered
                    // result.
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
        HttpMethods.getInstance().getQuestionBankList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        adapter = new QuestionBankAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // RecyclerView reports -1 when the view is not bound to an adapter position, so
                // such taps are ignored.
                final int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    showDeleteDialog(position);
                    // Runs as soon as the dialog opens, before the user picks confirm or cancel.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showDeleteDialog(final int position) {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText("是否清除该题库的缓存？");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The id is read inside the worker thread from the shared list, using the
                        // position captured when the dialog was opened.
                        String id = list.get(position).getId();
                        clearIndex(id);
                        DatabaseHelper db = SQLitManager.getInstance(DeleteLibraryActivity.this);
                        db.deleteQuestionByLibrary(id);
                        db.deleteErrorQuestionByLibrary(id);
                        // Only starts the request. Its callbacks are empty, so local cleanup
                        // continues whatever the server answers.
                        deleteLibrary(id);
                        Util.remove(DeleteLibraryActivity.this, id);
                        // The current-library id and name are cleared on every confirm, whether or
                        // not the deleted bank was the current one.
                        Util.remove(DeleteLibraryActivity.this, Constants.NOW_LIBRARY_ID);
                        Util.remove(DeleteLibraryActivity.this, Constants.NOW_LIBRARY_NAME);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Removed on the UI thread, where the list is read, before the
                                // size check and refresh.
                                list.remove(position);
                                // When the last bank is removed, the list is swapped for the
                                // no-data view instead of being refreshed.
                                if (list.size() == 0) {
                                    iv_no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }).start();
                // The dialog closes immediately while the deletion continues on the worker thread.
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                // Cancel deletes nothing. It reads the bank's questions from the database on a
                // worker thread and logs each one.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String id = list.get(position).getId();
                        DatabaseHelper instance = SQLitManager.getInstance(DeleteLibraryActivity.this);
                        List<QuestionResponse> questions = instance.getQuestions(id, 1, 3, "questions", "answers");
                        for (int i = 0; i < questions.size(); i++) {
                            Log.d("fan", "question: " + questions.get(i).toString());
                        }
                    }
                }).start();
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Removes the five keys formed by appending 2 through 6 to the bank id, for example "abc2" to
     * "abc6" for id "abc".
     */
    private void clearIndex(String id) {
        Util.remove(this, id + "2");
        Util.remove(this, id + "3");
        Util.remove(this, id + "4");
        Util.remove(this, id + "5");
        Util.remove(this, id + "6");
    }

    /**
     * Sends the user id and library id to the server. All three callbacks are empty, so both
     * success and failure go unreported.
     */
    private void deleteLibrary(String id) {
        String user_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> sessionMap = Util.getSessionMap3(this);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("libraryId", id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {

            }
        };
        HttpMethods.getInstance().deleteLibrary(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.delete_library);
    }

    @Override
    protected void setOnClickListener() {

    }
}
