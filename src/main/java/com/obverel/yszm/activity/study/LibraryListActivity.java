/*
 * Lists the question banks the server returns for the logged-in user and downloads a chosen bank
 * into the local database before opening its practice and exam setup screen. getLibraryList fills
 * list and builds the adapter; a tap compares the version stored in preferences under the bank's
 * id with the server's version to choose between opening it, offering an update or offering a
 * first download. Confirming the dialog starts GetData, which reads the bank's JSON file, inserts
 * each question through DatabaseHelper while updating a progress dialog, and on success records
 * the version so the next tap opens the bank directly. The adapter, dialog and task all index into
 * the same list by position.
 */
package com.obverel.yszm.activity.study;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.LibraryAdapter;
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
import com.obverel.yszm.util.ActivityController;
import com.obverel.yszm.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 知识题库列表
 */
public class LibraryListActivity extends BaseActivity {


    private LibraryAdapter adapter;
    private SuperRecyclerView recyclerView;
    private List<QuestionBankResponse> list;
    private DatabaseHelper db;
    /**
     * Created by the first GetData and reused by later runs.
     */
    private ProgressDialog getQuestionProgressDialog;
    private String library_id;
    /**
     * Copied from the launching "flag" extra and passed on unchanged to
     * PracticeAndExamSetActivity.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        ActivityController.addStudyActivity(this);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @Override
    protected void getData() {
        db = SQLitManager.getInstance(this);
        list = new ArrayList<>();
        boolean flag = getIntent().getBooleanExtra("flag", false);
        this.flag = flag;
        getLibraryList();
    }


    private void getLibraryList() {
        // Errors are ignored and any status other than "200" is dropped, so on failure the list
        // stays empty and no adapter is set.
        String user_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        Map<String, Object> sessionMap = Util.getSessionMap3(this);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {
                if ("200".equals(result.getStatus())) {
                    list.addAll(result.getData());
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        // While IS_UNINSTALL in preferences is not 1, a deleteLibrary request is sent for every
        // listed bank, each on its own thread; onPostExecute stores 1 after the first successful
        // download, so later loads skip this.
        int is_uninstall = Util.getInt(this, Constants.IS_UNINSTALL);
        if (1 != is_uninstall) {
            for (int i = 0; i < list.size(); i++) {
                final String id = list.get(i).getId();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deleteLibrary(id);
                    }
                }).start();
            }
        }
        adapter = new LibraryAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition returns -1 for a view no longer bound to an item, and
                // such taps are ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    QuestionBankResponse bankResponse = list.get(position);
                    String libraryId = bankResponse.getId();
                    // The downloaded version is stored in preferences with the bank id itself as
                    // the key; an empty value means the bank was never downloaded and leads to the
                    // type 2 dialog.
                    String old_version = Util.getString(LibraryListActivity.this, libraryId);
                    String libraryVersion = bankResponse.getLibraryVersion();
                    if (!TextUtils.isEmpty(old_version)) {
                        // Versions are compared part by part, as numbers. A server version above
                        // the stored one offers an update; an equal or earlier one opens the
                        // library directly.
                        if (Util.compareVersion(libraryVersion, old_version) > 0) {
                            showDownloadDialog(position, 1);
                        } else {
                            // Before opening, the chosen id and name are saved as the current
                            // library and this screen is finished.
                            ActivityController.finishAllStudy();
                            Util.put(LibraryListActivity.this, Constants.NOW_LIBRARY_ID, libraryId);
                            Util.put(LibraryListActivity.this, Constants.NOW_LIBRARY_NAME, bankResponse.getLibraryName());
                            Intent intent = new Intent(LibraryListActivity.this, PracticeAndExamSetActivity.class);
                            intent.putExtra(Constants.LIBRARY_ID, libraryId);
                            intent.putExtra(Constants.LIBRARY_NAME, bankResponse.getLibraryName());
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        showDownloadDialog(position, 2);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends a delete request for one bank id with the user id and session map; every callback is
     * empty, so its outcome has no effect here.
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

    /**
     * type 1: a newer version of a downloaded library, type 2: a library not downloaded yet
     */
    private void showDownloadDialog(final int position, final int type) {
        // Reuses the dialog_delete layout and only changes the prompt text by type; both types
        // confirm into the same downloadThisLibrary call.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText(1 == type ? "确定更新该题库" : "确定下载该题库");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
                downloadThisLibrary(position);
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }


    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.study);
    }

    @Override
    protected void setOnClickListener() {

    }


    /**
     * AsyncTask takes a single parameter type, so the bank's id, position, JSON file name and
     * version all travel as strings in one map.
     */
    private void downloadThisLibrary(int position) {
        Map<String, String> options = new HashMap<>();
        QuestionBankResponse response = list.get(position);
        options.put("id", response.getId());
        Log.d("fan", "libraryId: " + response.getId());
        options.put("position", String.valueOf(position));
        options.put("libraryJson", response.getLibraryJson());
        options.put("libraryVersion", response.getLibraryVersion());
        new GetData().execute(options);
    }


    /**
     * 获取题库数据
     */
    class GetData extends AsyncTask<Map<String, String>, Integer, Boolean> {

        /**
         * Filled in doInBackground so onPostExecute can record the downloaded version under the
         * right id.
         */
        private String libraryId = "";
        private String libraryVersion = "";
        private int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while questions are still being
            // inserted.
            if (getQuestionProgressDialog == null) {
                getQuestionProgressDialog = new ProgressDialog(LibraryListActivity.this);
                getQuestionProgressDialog.setCancelable(false);
            }
            getQuestionProgressDialog.setMessage("正在更新知识题库...");
            getQuestionProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(Map<String, String>... params) {
            libraryId = params[0].get("id");
            libraryVersion = params[0].get("libraryVersion");
            String libraryJson = params[0].get("libraryJson");
            position = Integer.valueOf(params[0].get("position"));
            Gson gson = new Gson();
            BufferedReader in = null;
            try {

                // The bank's JSON file name is appended to a fixed base and passed through
                // Util.server before opening the stream.
                URL robot = new URL(Util.server("https://files.example/" + libraryJson));
                in = new BufferedReader(new InputStreamReader(robot.openStream()));
                StringBuffer sb = new StringBuffer();
                String temp = null;
                // readLine drops line breaks; joining the lines without separators still gives
                // valid JSON, since raw line breaks can only sit between tokens.
                while ((temp = in.readLine()) != null) {
                    sb.append(temp);
                }
                String json = sb.toString();
                JSONObject jsonObject = new JSONObject(json);
                // The file must be a JSON object with a "questionList" array; a missing key or
                // another type throws and the task returns false.
                JSONArray jsonArray = (JSONArray) jsonObject.get("questionList");
                final int size2 = jsonArray.length();
                for (int j = 0; j < size2; j++) {
                    // Counts from 1 for the progress text, so the third of 50 questions shows 3 /
                    // 50; it is final because the Runnable captures it.
                    final int position = j + 1;
                    JSONObject object = jsonArray.getJSONObject(j);
                    QuestionResponse questionResponse = gson.fromJson(object.toString(), QuestionResponse.class);
                    // The dialog can only be changed on the UI thread, so each progress update is
                    // posted there from the background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getQuestionProgressDialog.setMessage("正在下载试题: " + position + " / " + size2);
                        }
                    });
                    // Questions are inserted one by one as parsed; if a later one fails, the
                    // earlier inserts remain, false is returned and no version is stored, so the
                    // next tap offers the download again.
                    db.insertQuestions(questionResponse, "questions", "answers");
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("fan", "try: " + e);
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (getQuestionProgressDialog.isShowing()) {
                getQuestionProgressDialog.dismiss();
            }
            if (success) {
                if (!TextUtils.isEmpty(libraryId)) {
                    // Storing the version under the bank id is what makes the next tap on this
                    // bank open it directly instead of prompting.
                    Util.put(LibraryListActivity.this, libraryId, libraryVersion);
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }

                if (list.size() == 0) {
                }
                Toast.makeText(getApplicationContext(), "数据更新完成", Toast.LENGTH_LONG).show();
                // Setting IS_UNINSTALL to 1 stops setAdapter from sending delete requests on later
                // visits.
                Util.put(LibraryListActivity.this, Constants.IS_UNINSTALL, 1);
                library_id = libraryId;
            } else {
                Toast.makeText(getApplicationContext(), "数据文件不存在", Toast.LENGTH_LONG).show();
            }
        }
    }
}
