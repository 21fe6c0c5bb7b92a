/*
 * Runs a study screen with two tabs: practice lists question types 2 to 6 with how many questions
 * of each the local database holds for the current bank, and mock exam lists per-type exam
 * settings plus a time field. On start it fetches the user's question-bank list from the server,
 * makes the first bank current and fills both lists from the database. Downloading a bank asks for
 * confirmation, then GetData reads the bank's JSON file off the UI thread, stores every question,
 * records the downloaded version under the bank id and refreshes both lists. Starting an exam
 * saves the settings locally and on the server, then opens the exam screen. The bank list, the
 * practice types, the exam settings and library_id are shared by all these paths.
 */
package com.obverel.yszm.activity.study;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ExamScoreAdapter;
import com.obverel.yszm.adapter.item.QuestionTypeAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.study.ExamSetData;
import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.response.study.QuestionTypeResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.CommonViewHolder;
import com.obverel.yszm.view.ListViewForScrollView;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.CustomDecoration;
import com.obverel.yszm.view.devider.RecycleViewDivider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class OnlineStudyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_mock_exam;
    private TextView tv_question_practice;
    private View layout_score;
    private RecycleViewForScrollView recyclerView;
    private RecycleViewForScrollView recyclerView_type;
    private QuestionTypeAdapter adapter1;
    private ProgressDialog getQuestionProgressDialog;
    private BottomPopupWindow bottomPopupWindow;
    /**
     * Subtracted from screenHeight to size the bottom popup, so it stops 20 pixels short of the
     * full screen height.
     */
    int height = 20;
    /**
     * Filled in getData and read later by BottomPopupWindow; it stays 0 until getData has run.
     */
    int screenHeight = 0;
    /**
     * Taken from the launching intent. True opens on the practice tab and false (the default)
     * opens on the mock exam tab.
     */
    private boolean flag = true;
    private EditText et_time;
    /**
     * Built in getData with type ids 2 to 6. getExamSet reuses these same ids when no exam
     * settings are saved yet.
     */
    private List<QuestionTypeResponse> list1;//使用本地的
    /**
     * One entry per question type, either loaded from the exam_set_list table or built from list1.
     * It is what the exam tab shows and what is sent to the exam screen.
     */
    private List<ExamSetResponse> list_type;
    private List<QuestionBankResponse> list;//所有题库列表数据源 来自服务器
    /**
     * Id of the bank made current by setQuestionTypeAdapter0. It stays empty until the bank list
     * arrives, and every count, exam-setting lookup and exam start uses it.
     */
    private String library_id = "";
    private DatabaseHelper db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_study);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white1));

    }

    @Override
    protected void findViewById() {
        et_time = (EditText) findViewById(R.id.et_time);
        layout_score = findViewById(R.id.layout_score);
        tv_mock_exam = (TextView) findViewById(R.id.tv_mock_exam);
        tv_question_practice = (TextView) findViewById(R.id.tv_question_practice);
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView_type = (RecycleViewForScrollView) findViewById(R.id.recyclerView_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_type.setLayoutManager(new LinearLayoutManager(this));
        // The practice list gets an image divider, while the exam list below gets a transparent
        // divider that only adds spacing.
        recyclerView.addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.mipmap.ic_gray3, 0));
        recyclerView_type.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, R.color.transparent));
    }

    @Override
    protected void getData() {
        // The database must be ready before getLibraryList's callback, since
        // setQuestionTypeAdapter0 and getExamSet query it.
        db = SQLitManager.getInstance(this);
        screenHeight = Util.getScreenHeight(OnlineStudyActivity.this);
        // Picks the starting tab; both branches apply the same styling and visibility as the
        // matching tab click in onClick.
        flag = getIntent().getBooleanExtra("flag", false);
        if (flag) {
            tv_question_practice.setBackgroundResource(R.drawable.shape_blue1);
            tv_mock_exam.setBackgroundResource(0);
            tv_question_practice.setTextColor(getResources().getColor(R.color.white1));
            tv_mock_exam.setTextColor(getResources().getColor(R.color.black1));
            recyclerView.setVisibility(View.VISIBLE);
            layout_score.setVisibility(View.GONE);
        } else {
            tv_question_practice.setBackgroundResource(0);
            tv_mock_exam.setBackgroundResource(R.drawable.shape_blue1);
            tv_question_practice.setTextColor(getResources().getColor(R.color.black1));
            tv_mock_exam.setTextColor(getResources().getColor(R.color.white));
            recyclerView.setVisibility(View.GONE);
            layout_score.setVisibility(View.VISIBLE);
        }

        // The lists are created before the network call, so the callbacks always have an empty
        // list to add into.
        list = new ArrayList<>();
        list_type = new ArrayList<>();
        //练习
        list1 = new ArrayList<>();
        list1.add(new QuestionTypeResponse(2));
        list1.add(new QuestionTypeResponse(3));
        list1.add(new QuestionTypeResponse(4));
        list1.add(new QuestionTypeResponse(5));
        list1.add(new QuestionTypeResponse(6));
        // getExamSet runs once the bank list arrives, so it uses the library picked then.
        getLibraryList();
    }

    //获取题库列表
    private void getLibraryList() {
        // The user id comes from stored preferences and is sent as the userId option together with
        // the session values.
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
                // Any network or parse failure only shows a toast; the bank list stays empty, so
                // the download buttons and popup have nothing to act on.
                Toast.makeText(getApplicationContext(), "题库列表获取失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {

                // Only a "200" status is accepted. Any other status is dropped without a message.
                if ("200".equals(result.getStatus())) {
                    // Results are appended to the existing list, not replacing it.
                    list.addAll(result.getData());
                    if (list.size() > 0) {
                        // The first bank becomes current by default; its counts must be filled
                        // before getExamSet builds settings from them.
                        setQuestionTypeAdapter0(0);
                        getExamSet();
                    }
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, options, sessionMap);
    }

    /**
     * Makes the bank at position current: stores its id in library_id, stamps every practice type
     * with that id and its stored question count, then rebuilds the adapter. Callers check the
     * list size first. For example, position 1 with two banks selects the second bank and
     * re-queries types 2 to 6 against it.
     */
    private void setQuestionTypeAdapter0(int position) {
        // 库对象
        String libraryId = this.list.get(position).getId();
        this.library_id = libraryId;
        for (int i = 0; i < this.list1.size(); i++) {
            QuestionTypeResponse typeResponse = this.list1.get(i);
            int typeId = typeResponse.getTypeId();
            typeResponse.setLibraryId(libraryId);
            long count = db.searchQuestionCount("questions", libraryId, typeId);
            // The long count from the database is narrowed to int for the item.
            typeResponse.setItemNumber((int) count);
        }
        setAdapter();
    }

    private void setExamTypeAdapter() {
        ExamScoreAdapter adapter = new ExamScoreAdapter(this, list_type);
        recyclerView_type.setAdapter(adapter);
    }

    private void setAdapter() {
        // A new adapter is created on every call, so the counts just written into list1 are shown.
        adapter1 = new QuestionTypeAdapter(this, list1, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // getChildAdapterPosition returns -1 when the clicked view is no longer bound to
                // an item, and such clicks are ignored.
                if (-1 != position) {
                    Intent intent = new Intent(OnlineStudyActivity.this, StudyAnswerQuestionActivity.class);
                    // Module type 1 tells the answer screen this is practice. The bank id and type
                    // id say which stored questions to load.
                    intent.putExtra(Constants.MODULE_TYPE, 1);
                    QuestionTypeResponse questionTypeResponse = list1.get(position);
                    String libraryId = questionTypeResponse.getLibraryId();
                    int typeId = questionTypeResponse.getTypeId();
                    intent.putExtra(Constants.LIBRARY_ID, libraryId);
                    intent.putExtra(Constants.TYPE_ID, typeId);
                    startActivityForResult(intent, 200);
                }
            }
        });
        recyclerView.setAdapter(adapter1);
    }

    @Override
    protected void setData() {
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.ic_gray_back);
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.study);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.tv_download_library).setOnClickListener(this);
        findViewById(R.id.tv_download_library2).setOnClickListener(this);
        findViewById(R.id.tv_start_answer).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_start_exam).setOnClickListener(this);
        tv_question_practice.setOnClickListener(this);
        tv_mock_exam.setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        // The title bar's right icon becomes a search button that opens the search screen.
        iv_right.setImageResource(R.mipmap.ic_search);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);
    }

    /**
     * Used only by the tv_search button. It starts at 2 and moves up one per click until it
     * reaches 6, then stays there. Five clicks query types 2, 3, 4, 5, 6, and later clicks keep
     * querying 6.
     */
    private int typeId = 2;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                Intent intent = new Intent(OnlineStudyActivity.this, SearchLibraryOrQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more:
                showBottomDialog();
                break;
            case R.id.tv_question_practice:
                // These two tab branches set the same styles and visibility as getData, so only
                // one of the practice list and the score layout is visible at a time.
                tv_question_practice.setBackgroundResource(R.drawable.shape_blue1);
                tv_mock_exam.setBackgroundResource(0);
                tv_question_practice.setTextColor(getResources().getColor(R.color.white1));
                tv_mock_exam.setTextColor(getResources().getColor(R.color.black1));
                recyclerView.setVisibility(View.VISIBLE);
                layout_score.setVisibility(View.GONE);
                break;
            case R.id.tv_mock_exam:
                tv_mock_exam.setBackgroundResource(R.drawable.shape_blue1);
                tv_question_practice.setTextColor(getResources().getColor(R.color.black1));
                tv_question_practice.setBackgroundResource(0);
                tv_mock_exam.setTextColor(getResources().getColor(R.color.white1));
                recyclerView.setVisibility(View.GONE);
                layout_score.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search:

                long count = db.searchQuestionCount("questions", library_id, typeId);
                // Only logs the count for the current bank and type; nothing on screen changes.
                Log.d("fan", "count: " + count);
                if (typeId < 6) {
                    typeId++;
                }

                break;
            case R.id.tv_download_library:
                // Each button is tied to a fixed bank, first or second. The bank is made current
                // and its counts refreshed before the confirmation dialog even opens.
                if (list.size() > 0) {
                    setQuestionTypeAdapter0(0);
                    showDownloadDialog(0);
                }
                break;
            case R.id.tv_download_library2:
                if (list.size() > 1) {
                    setQuestionTypeAdapter0(1);
                    showDownloadDialog(1);
                }
                break;
            case R.id.tv_start_exam:
                // Logs each exam setting before the exam starts.
                for (int i = 0; i < list_type.size(); i++) {
                    Log.d("fan", "ExamSet: " + list_type.get(i).toString());
                }
                String time = et_time.getText().toString().trim();
                int time_value = 0;
                // Empty text means 0 minutes. Digits beyond int range are refused with a toast.
                if (!TextUtils.isEmpty(time)) {
                    try {
                        time_value = Integer.parseInt(time);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "请输入有效的考试时长", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }


                // Settings are stored before the exam screen opens, so the next getExamSet for
                // this bank finds them.
                saveExamSet(time_value);

                Intent intent1 = new Intent(OnlineStudyActivity.this, ExamAnswerQuestionActivity.class);
                // list_type is the ArrayList created in getData, which is Serializable, so the
                // cast holds. Module type 2 marks this as an exam.
                intent1.putExtra("list_type", (Serializable) list_type);
                intent1.putExtra("library_id", library_id);
                intent1.putExtra(Constants.MODULE_TYPE, 2);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Loads saved exam settings for library_id. If none are stored, it builds one setting per
     * practice type, carrying that type's current question count. Otherwise it shows the saved
     * ones and puts the first one's time length into the time field. All saved rows share one
     * length because saveExamSet writes the same value to each.
     */
    private void getExamSet() {
        List<ExamSetResponse> setResponseList = db.getExamSet("exam_set_list", library_id);
        for (int i = 0; i < setResponseList.size(); i++) {
            Log.d("fan", "getExamSet: " + setResponseList.get(i).toString());
        }
        if (setResponseList == null || setResponseList.size() == 0) {
            // Both branches clear and refill the same list object, which the exam screen later
            // receives.
            this.list_type.clear();
            for (int i = 0; i < this.list1.size(); i++) {
                ExamSetResponse setResponse = new ExamSetResponse(this.library_id, this.list1.get(i).getTypeId());
                int typeId = setResponse.getTypeId();
                long count = db.searchQuestionCount("questions", library_id, typeId);
                setResponse.setItemNumber((int) count);
                list_type.add(setResponse);
            }
        } else {
            this.list_type.clear();
            this.list_type.addAll(setResponseList);
            // The int is joined to an empty string to turn it into text for the field.
            et_time.setText("" + setResponseList.get(0).getExamTimeLength());
        }
        setExamTypeAdapter();
    }

    private void saveExamSet(int time) {
        // The time text is parsed again here, and that value is written into every row. The server
        // object gets the value the caller parsed from the same text.
        String time_ = et_time.getText().toString().trim();
        int time_value = 0;
        if (!TextUtils.isEmpty(time_)) {
            time_value = Integer.parseInt(time_);
        }
        //先保存在本地
        for (int i = 0; i < this.list_type.size(); i++) {
            list_type.get(i).setExamTimeLength(time_value);
            // Each setting row is inserted into exam_set_list for the current bank before the
            // network request is made.
            db.insertExamSet("exam_set_list", list_type.get(i));
        }
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        ExamSetData examSetData = new ExamSetData();
        examSetData.setList(this.list_type);
        examSetData.setLibraryId(this.library_id);
        examSetData.setUserId(login_unicode_id);
        examSetData.setExamTimeLength(time);
        // The server's reply and any error are ignored. The local copy has already been written
        // either way.
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        };
        Map<String, Object> options = new HashMap<>();
        options.put("userId", login_unicode_id);
        Gson gson = new Gson();
        String gsonString = gson.toJson(examSetData);
        // The whole ExamSetData object is sent as a UTF-8 JSON request body, with userId also
        // passed as an option.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);

        Map<String, Object> sessionMap = Util.getSessionMap3(OnlineStudyActivity.this);
        HttpMethods.getInstance().saveExamSet(subscriber, options, requestBody, sessionMap);
    }

    private void showDownloadDialog(final int position) {
        // The dialog reuses the delete layout and only swaps its text for a download prompt.
        BaseDialog baseDialog = new BaseDialog(OnlineStudyActivity.this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText("确定下载该题库");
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

    private void downloadThisLibrary(final int position) {
        // AsyncTask takes one parameter type, so everything is packed as strings. The position
        // goes in as text and is parsed back in doInBackground.
        Map<String, String> options = new HashMap<>();
        QuestionBankResponse response = this.list.get(position);
        options.put("id", response.getId());
        Log.d("fan", "libraryId: " + response.getId());
        options.put("position", String.valueOf(position));
        options.put("libraryJson", response.getLibraryJson());
        options.put("libraryVersion", response.getLibraryVersion());
        // A new task is made for each download, because an AsyncTask instance can be executed only
        // once.
        new GetData().execute(options);
    }

    /**
     * Fields written in doInBackground are read in onPostExecute, and AsyncTask makes these writes
     * visible on the UI thread. The task uses the activity's database, progress dialog, lists and
     * position-based selection.
     */
    class GetData extends AsyncTask<Map<String, String>, Integer, Boolean> {
        private int position;
        private String libraryId = "";
        private String libraryVersion = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One progress dialog is created the first time and reused by later downloads. It
            // cannot be cancelled, so the user waits until the task ends.
            if (getQuestionProgressDialog == null) {
                getQuestionProgressDialog = new ProgressDialog(OnlineStudyActivity.this);
                getQuestionProgressDialog.setCancelable(false);
            }
            getQuestionProgressDialog.setMessage("正在更新知识题库...");
            getQuestionProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Map<String, String>... maps) {

            libraryId = maps[0].get("id");
            libraryVersion = maps[0].get("libraryVersion");
            String libraryJson = maps[0].get("libraryJson");
            // The position travels as text and is turned back into a number here; it picks the
            // bank to select when the download finishes.
            position = Integer.valueOf(maps[0].get("position"));
            Gson gson = new Gson();
            URL robotURL;

            BufferedReader in = null;
            try {
                // The file location is built from the bank's libraryJson name and passed through
                // Util.server before opening.
                robotURL = new URL(Util.server("https://files.example/" + libraryJson));
                in = new BufferedReader(
                        new InputStreamReader(robotURL.openStream()));
                StringBuffer sb = new StringBuffer();
                String temp;
                // Lines are joined without separators, which leaves the JSON text readable by the
                // parser.
                while ((temp = in.readLine()) != null) {
                    sb.append(temp);
                }
                String json = sb.toString();
                JSONObject jsonObject = new JSONObject(json);
                // The file must be an object holding a questionList array. If the key is missing
                // or not an array, an exception is thrown and the task returns false.
                JSONArray jsonArray = (JSONArray) jsonObject.get("questionList");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // Final copies for the Runnable. The message counts from 1, for example "3 /
                    // 120" while the third of 120 questions is handled.
                    final int count = i + 1;
                    final int size2 = size;
                    JSONObject object = jsonArray.getJSONObject(i);
                    final QuestionResponse questData = gson.fromJson(object.toString(), QuestionResponse.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getQuestionProgressDialog.setMessage("正在下载试题: " + count + " / " + size2);
                        }
                    });

                    // 使用数据库保存
                    db.insertQuestions(questData, "questions", "answers");
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("fan", "try: " + e);
                return false;
            } finally {
                // The reader is closed again in finally to cover the exception path; closing an
                // already closed reader does nothing.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);


            // The dialog always exists here, because onPreExecute created it before this task ran.
            if (OnlineStudyActivity.this.getQuestionProgressDialog.isShowing()) {
                OnlineStudyActivity.this.getQuestionProgressDialog.dismiss();
            }
            if (s) {

                // The version is stored under the bank id, and the popup's rows read it to show a
                // downloaded or update label.
                if (!TextUtils.isEmpty(libraryId)) {
                    //存入已下载的记录
                    Util.put(OnlineStudyActivity.this, libraryId, libraryVersion);
                }

                if (list.size() == 0) {
                }
                Toast.makeText(getApplicationContext(), "数据更新完成", Toast.LENGTH_LONG).show();
                Log.d("fan", "存储完了，马上读取数据");

                // The bank is re-selected by position so the counts come from the newly stored
                // questions, and the exam settings are rebuilt from those counts.
                library_id = libraryId;
                setQuestionTypeAdapter0(position);
                getExamSet();
            } else {
                // False covers every failure in doInBackground, not only a missing file.
                Toast.makeText(getApplicationContext(), "数据文件不存在", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showBottomDialog() {

        // A new popup is built on every open and is given the activity's bank list.
        bottomPopupWindow = new BottomPopupWindow(this, list);
        bottomPopupWindow.setOutsideTouchable(true);
        // 显示PopupWindow
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 70 percent while the popup is open; the dismiss listener
        // puts it back to full opacity.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        bottomPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * A bottom sheet that lists the banks with their download state. Tapping a row opens the
     * download confirmation for that bank.
     */
    class BottomPopupWindow extends PopupWindow {
        private View view;

        private List<QuestionBankResponse> list;

        public BottomPopupWindow(Context mContext, List<QuestionBankResponse> list) {
            // Keeps the same list reference the activity passed in, so the adapter reads the
            // activity's bank list.
            this.list = list;

            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_window, null);

            setOutsideTouchable(true);//弹出窗口以外可点击
            view.setOnTouchListener(new View.OnTouchListener() {//如上，点外面取消
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getTop is relative to the popup's layout. If the cancel icon's top is at 300
                    // pixels, lifting a finger at y=120 closes the popup and lifting it at y=400
                    // does not.
                    int height = view.findViewById(R.id.iv_cancel).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Every touch on the root view is consumed, whatever the action or position.
                    return true;
                }
            });
            setContentView(view);

            // The height is the screen height less 20 pixels, using the screenHeight set in
            // getData.
            setHeight(screenHeight - height);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            // A translucent black ARGB background is set; the popup needs a background for its
            // outside-touch and dismiss handling.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.take_photo_anim);

            ListViewForScrollView list_view = (ListViewForScrollView) view.findViewById(R.id.list_view);


            // The adapter field's initializer has already run, because instance initializers run
            // before the constructor body, so adapter is not null here.
            adapter.notifyDataSetChanged();
            list_view.setAdapter(adapter);
            view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This uses the activity's bottomPopupWindow field, which showBottomDialog
                    // sets right after construction and before any click can happen.
                    bottomPopupWindow.dismiss();
                }
            });
        }

        BaseAdapter adapter = new BaseAdapter() {


            @Override
            public int getCount() {

                // A null list counts as empty, so the popup shows no rows.
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_library);
                TextView tv = holder.getTv(R.id.tv_name);
                TextView tv_status = holder.getTv(R.id.tv_status);
                holder.getIv(R.id.iv_select);

                QuestionBankResponse bankResponse = list.get(i);
                tv.setText(bankResponse.getLibraryName());


                final String id = bankResponse.getId();
                // The version saved by GetData is read under this bank's id. Empty text means the
                // bank has never been downloaded here.
                String old_version = Util.getString(OnlineStudyActivity.this, id);
                final String libraryVersion = bankResponse.getLibraryVersion();

                if (!TextUtils.isEmpty(old_version)) {
                    // Versions are compared part by part, as numbers; "1.10" against a stored
                    // "1.9" is positive and shows the update label, while equal or lower shows
                    // downloaded.
                    if (Util.compareVersion(libraryVersion, old_version) > 0) {//大于零
                        tv_status.setText(R.string.toUpdate);
                        tv_status.setTextColor(getResources().getColor(R.color.blue11));

                    } else {
                        tv_status.setText(R.string.downloaded);
                        tv_status.setTextColor(getResources().getColor(R.color.gray6));
                    }
                } else {
                    tv_status.setText(R.string.unDownload);
                    tv_status.setTextColor(getResources().getColor(R.color.blue11));
                }

                holder.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the two download buttons, a row click does not make the bank
                        // current first, and the popup stays open under the dialog.
                        showDownloadDialog(i);
                    }
                });
                return holder.convertView;
            }
        };
    }

}
