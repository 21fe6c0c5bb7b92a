/*
 * Lets the user search the question bank by keyword and shows past searches as tappable labels.
 * Past searches are kept as one comma-separated string under Constants.HISTORY2, read by
 * getHistory and extended by saveHistory. The search button queries the DatabaseHelper obtained in
 * getData and shows matches in recyclerView1, which opens the tapped question in
 * StudyAnswerQuestionActivity. The history panel and the results list are shown one at a time:
 * tapping the input shows history, and searching shows results. getHistory and initEvent use
 * mLabelListView and et_key, so findViewById must run before getData.
 */
package com.obverel.yszm.activity.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.SearchKeyAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.label.GameLabel;
import com.obverel.yszm.label.IOnItemClickListener;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.CustomDecoration;
import com.obverel.yszm.view.waterfall.LabelListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在题库列表搜索某个题目
 */

public class SearchLibraryOrQuestionActivity extends BaseActivity implements View.OnClickListener {
    // 瀑布流标签
    private LabelListView mLabelListView;
    /**
     * Labels built from the saved history string; it is refilled in place and handed to
     * mLabelListView.
     */
    private ArrayList<GameLabel> labelList = new ArrayList<>();
    private RelativeLayout ll_search_history;
    // 输入搜索关键字搜索
    private EditText et_key;
    private RecycleViewForScrollView recyclerView1;
    /**
     * Set in getData; searchByKey depends on it, so no search can run before getData.
     */
    private DatabaseHelper db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue11));
        setContentView(R.layout.activity_search_library_question);
    }

    // 查找控件
    @Override
    protected void findViewById() {
        mLabelListView = (LabelListView)findViewById(R.id.lv_water_fall);
        ll_search_history = (RelativeLayout)findViewById(R.id.ll_search_history);
        et_key = (EditText)findViewById(R.id.et_key);

        // The input starts with preset text, and the cursor is moved to the end of that text so
        // typing continues after it.
        et_key.setText("什么");
        String content = et_key.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            et_key.setSelection(content.length());
        }
        recyclerView1 = (RecycleViewForScrollView)findViewById(R.id.recyclerView1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // 列表分割线
        RecyclerView.ItemDecoration itemDecortion = new CustomDecoration(this, 1, R.mipmap.ic_gray3, 2);
        recyclerView1.addItemDecoration(itemDecortion);
    }

    @Override
    protected void getData() {
        db = SQLitManager.getInstance(this);
        // 获取历史显示标签
        getHistory(1);
    }

    // 获取历史显示标签
    private void getHistory(int type) {
        // Type 2 comes from tapping the input and empties the list before reloading, so the same
        // entries are not added twice; type 1 is the first load, when the list is still empty.
        if (2 == type) {
            labelList.clear();
        }
        // 历史记录 string
        String historyStr = Util.getString(this, Constants.HISTORY2);
        if (Util.showLog()) {
            Log.d("fan", "getHistory: " + historyStr);
        }
        String[] historyArr;
        // An empty or missing history gives zero labels rather than a single blank label.
        if (TextUtils.isEmpty(historyStr)) {
            historyArr = new String[0];
        } else {
            // Entries are saved with a trailing comma, so "a,b," splits into ["a", "b"];
            // String.split drops the trailing empty string.
            historyArr = historyStr.split(",");
        }
        for (int i = 0; i < historyArr.length; i++) {
            GameLabel label = new GameLabel();
            label.name = historyArr[i];
            label.textColor = Constants.BLACK1;
            label.backgroundColor = Constants.WHITE;
            label.strokeColor = Constants.GRAY_LINE;
            labelList.add(label);
        }
        mLabelListView.setSize(32);
        mLabelListView.setData(labelList);
        mLabelListView.setVisibility(View.VISIBLE);

        // Registers the label listener after each load; tapping a label only fills the input, and
        // the search still waits for the search button.
        initEvent();
    }

    private void initEvent() {
        mLabelListView.setOnClickListener(new IOnItemClickListener() {
            @Override
            public void onClick(String name, int position) {
                et_key.setText(name);
                // The cursor is placed after the chosen text.
                et_key.setSelection(name.length());
            }
        });
    }

    @Override
    protected void setData() {
        // bar颜色
        View vStatusBar = findViewById(R.id.rl_header);
        vStatusBar.setBackgroundColor(getResources().getColor(R.color.blue11));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.ic_back);

    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.tv_clean).setOnClickListener(this);
        // 点击输入框显示历史记录
        et_key.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_key:
                // Reloads the history from storage, so a search saved a moment ago shows as a
                // label, and the results list is hidden behind the history panel.
                getHistory(2);
                recyclerView1.setVisibility(View.GONE);
                ll_search_history.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_right:
                // 搜索
                String trim = et_key.getText().toString().trim();
                // Blank or whitespace-only input does nothing: no query is run and nothing is
                // added to the history.
                if (!TextUtils.isEmpty(trim)) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    ll_search_history.setVisibility(View.GONE);
                    searchByKey(trim);
                    // 隐藏键盘
                    hideInputKeyboard(this);
                    // 保存历史记录本地
                    saveHistory(trim);
                }
                break;
            case R.id.tv_clean:
                // Stores an empty string, so the next getHistory finds no entries and builds no
                // labels.
                Util.put(this, Constants.HISTORY2, "");
                labelList.clear();
                mLabelListView.setSize(32);
                mLabelListView.setData(labelList);
                // Only the label view is hidden; the history panel stays visible until a search is
                // run.
                mLabelListView.setVisibility(View.GONE);
                // 隐藏历史记录
                break;
            default:
                break;
        }
    }

    // 隐藏键盘
    private void hideInputKeyboard(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // With no focused view there is no window token to use, so the keyboard is left as
                // it is.
                if (activity.getCurrentFocus() != null) {
                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    // 保存历史记录
    private void saveHistory(String content) {
        String history = Util.getString(this, Constants.HISTORY2);
        // Each stored entry ends with a comma; for example, saving "c" after "a,b," builds
        // "a,b,c,".
        StringBuilder builder = new StringBuilder(history);
        builder.append(content + ",");
        // Only store the new history when no saved entry already equals content, so a
        // repeated search does not add a second entry. For example, with "a,b," saved, searching
        // "b" leaves it unchanged, while searching "c" stores "a,b,c,".
        if (!("," + history).contains("," + content + ",")) {
            Util.put(this, Constants.HISTORY2, builder.toString());
        }

        if (Util.showLog()) {
            Log.d("fan", "saveHistory: " + builder.toString().trim());
        }
    }

    private void searchByKey(String key) {
        // The trimmed keyword is passed to the database search as typed.
        List<QuestionResponse> list = db.searchByKey(key);
        // Logs each match for debugging; it has no effect on what is shown.
        for (int i = 0; i < list.size(); i++) {
            QuestionResponse questionResponse = list.get(i);
            Log.d("fan", "questionResponse: " + questionResponse.toString());
            Log.d("fan", "questionResponse: " + questionResponse.getId());
            Log.d("fan", "questionResponse: " + questionResponse.getQuestionContent());
        }

        // 用 recycleview 展示搜索结果
        setAdapter(list, key);
    }

    private void setAdapter(final List<QuestionResponse> list, String key) {
        // The keyword goes to the adapter with the results, and the click handler reads positions
        // from this same list.
        SearchKeyAdapter adapter = new SearchKeyAdapter(this, list, key, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Returns -1 when the tapped view has no adapter position, for example while the
                // list is changing; the check keeps list.get from failing.
                int position = recyclerView1.getChildAdapterPosition(view);
                if (-1 != position) {
                    QuestionResponse questionResponse = list.get(position);
                    // The tapped question is passed to StudyAnswerQuestionActivity, together with
                    // a module type and a search flag that the answer screen receives.
                    Intent item = new Intent(SearchLibraryOrQuestionActivity.this, StudyAnswerQuestionActivity.class);
                    item.putExtra("question", questionResponse); // 题目信息
                    item.putExtra(Constants.MODULE_TYPE, 4);
                    item.putExtra("isSearch", 59); // 搜索查看题目
                    startActivity(item);
                }

            }
        });
        // 刷新操作
        adapter.notifyDataSetChanged();
        // Setting a new adapter replaces any earlier results, so each search shows only its own
        // matches.
        recyclerView1.setAdapter(adapter);
    }
}
