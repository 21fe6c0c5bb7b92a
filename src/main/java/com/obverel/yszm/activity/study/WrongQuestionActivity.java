/*
 * Loads a library's wrong questions from the local database on a worker thread, then builds one
 * answer page per supported question on the main thread through handler and freshUI. module_type
 * decides whether earlier answers are cleared for practice (1) or kept for viewing, and every page
 * receives it. The counter text follows the current page, and tapping it opens a bottom grid of
 * question numbers that jumps to a page. After freshUI, list holds exactly the questions that got
 * a page, in page order, so the grid and the pager share indexes.
 */
package com.obverel.yszm.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.viewpager.StudyAnswerQuestionAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.fragment.question.CaseQuestionFragment;
import com.obverel.yszm.fragment.question.JudgementQuestionFragment;
import com.obverel.yszm.fragment.question.MultipleChoiceQuestionsFragment;
import com.obverel.yszm.fragment.question.ShortAnswerFragment;
import com.obverel.yszm.fragment.question.SingleChoiceQuestionTestFragment;
import com.obverel.yszm.response.study.QuestionAnswerItemResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.CommonViewHolder;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题练习 / 错题查看：一个题库的错题（wrong_questions），module_type 1 重新作答，3 只看答案和解析
 */
public class WrongQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The only message what handler acts on: the worker thread has finished reading.
     */
    private static final int COMPLETED = 0;
    private NoScrollViewPager viewPager;
    private TextView tv_finish_count;
    private List<QuestionResponse> list;
    private ArrayList<BaseFragment> fragments;
    private String library_id;
    /**
     * 0 when the extra is missing; passed unchanged to the database query.
     */
    private int type_id = 0;
    /**
     * 1 clears earlier answers in freshUI and shows 错题练习; any other value keeps them and shows
     * 错题查看. Defaults to 1.
     */
    private int module_type = 1;
    /**
     * The popup currently shown; grid items close it through this field.
     */
    private BottomPopupWindow bottomPopupWindow;

    /**
     * 错题读完后在主线程建页面
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity on the main thread, so this runs there and
            // freshUI may touch views.
            super.handleMessage(msg);
            if (msg.what == COMPLETED) {
                freshUI();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_answer_question);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        viewPager.setScroll(true);
        Intent intent = getIntent();
        library_id = intent.getStringExtra(Constants.LIBRARY_ID);
        type_id = intent.getIntExtra(Constants.TYPE_ID, 0);
        module_type = intent.getIntExtra(Constants.MODULE_TYPE, 1);
        // The dialog stays open until freshUI closes it, including when no wrong questions are
        // found.
        showDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // module_type 3 reads every wrong question of the library, whatever type_id is
                DatabaseHelper db = SQLitManager.getInstance(WrongQuestionActivity.this);
                List<QuestionResponse> questionList = db.getQuestions(library_id, type_id, 3, "wrong_questions", "wrongAnswers");
                // A null result leaves list empty, which freshUI reports as no wrong questions.
                if (questionList != null) {
                    list.addAll(questionList);
                }
                // The message only signals completion. The data travels through list, which is
                // filled before sendMessage and read after the message arrives.
                Message msg = new Message();
                msg.what = COMPLETED;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 每道错题一页（只收有页面的题型，题号和页码一致）；练习时清掉上次的作答
     */
    private void freshUI() {
        closeDialog();
        List<QuestionResponse> questions = new ArrayList<>();
        for (QuestionResponse questionResponse : list) {
            String typeId = questionResponse.getTypeId();
            // The page number is the count of questions kept so far. For types 2, 1 and 4, the
            // type 4 question gets index 1, because type 1 has no page.
            int i = questions.size();
            if (1 == module_type) {
                // Practice clears the chosen answer, the answered flag and every option's
                // selection before the page is built, so the page starts blank; viewing keeps
                // them.
                questionResponse.setCheckedAnswer("");
                questionResponse.setIsAnswer(0);
                for (QuestionAnswerItemResponse item : questionResponse.getQuestionItems()) {
                    item.setSelected(0);
                }
            }
            if ("2".equals(typeId)) {
                fragments.add(SingleChoiceQuestionTestFragment.newInstance(1, i, module_type, questionResponse));
            } else if ("3".equals(typeId)) {
                fragments.add(MultipleChoiceQuestionsFragment.newInstance(1, i, module_type, questionResponse));
            } else if ("4".equals(typeId)) {
                fragments.add(JudgementQuestionFragment.newInstance(1, i, module_type, questionResponse));
            } else if ("5".equals(typeId)) {
                fragments.add(ShortAnswerFragment.newInstance(1, i, module_type, questionResponse));
            } else if ("6".equals(typeId)) {
                fragments.add(CaseQuestionFragment.newInstance(1, i, module_type, questionResponse));
            } else {
                // Other type ids get no page and are dropped from list.
                continue;
            }
            questions.add(questionResponse);
        }
        // list becomes only the kept questions, so list index equals page index.
        list.clear();
        list.addAll(questions);
        // With nothing kept the pager gets no adapter, and onClick's size check keeps the index
        // popup closed.
        if (list.size() == 0) {
            Util.toast(this, "该题库暂无错题");
            tv_finish_count.setText("0/0");
            return;
        }
        viewPager.setAdapter(new StudyAnswerQuestionAdapter(fragments, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // The counter starts on the first page, and onPageSelected updates it: page index 2 of 5
        // shows "3/5".
        tv_finish_count.setText("1/" + fragments.size());
    }

    @Override
    protected void setData() {
        // mTitle is an inherited field, assigned here from the layout.
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(1 == module_type ? "错题练习" : "错题查看");
    }

    @Override
    protected void setOnClickListener() {
        tv_finish_count.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_finish_count && list.size() > 0) {
            showPopupWindow();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tv_finish_count.setText(position + 1 + "/" + fragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 底部弹出题目索引窗口，已作答的题为绿色，点题号跳到该题
     */
    private void showPopupWindow() {
        bottomPopupWindow = new BottomPopupWindow(this, list);
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_finish_count), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The window is dimmed to 70% while the popup shows and restored to full on dismiss,
        // however the popup closes.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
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

    class BottomPopupWindow extends PopupWindow {
        private final List<QuestionResponse> list;

        BottomPopupWindow(Context context, List<QuestionResponse> list) {
            this.list = list;
            View view = LayoutInflater.from(context).inflate(R.layout.bottom_index_popup_window, null);
            setContentView(view);
            // Fixed at 600 pixels high and full width. Focusable and outside-touchable let a tap
            // outside close it.
            setHeight(600);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(0xb0000000));
            setAnimationStyle(R.style.take_photo_anim);
            ((GridView) view.findViewById(R.id.gv_index)).setAdapter(adapter);
        }

        /**
         * Field initializers run before the constructor body, so adapter already exists when the
         * constructor hands it to the grid. It reads this.list only when asked, after the
         * constructor has set it.
         */
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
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
                CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_index);
                TextView tv = holder.getTv(R.id.tv_item);
                // A question counts as answered when its checked answer is non-empty. In practice
                // mode freshUI cleared them all, so at first none show green.
                if (!TextUtils.isEmpty(list.get(i).getCheckedAnswer())) {
                    tv.setBackgroundResource(R.drawable.shape_btn_green);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv.setTextColor(getResources().getColor(R.color.black1));
                }
                // Numbers are shown from 1, while item i jumps to page index i.
                tv.setText(i + 1 + "");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(i);
                        // Closing through the outer field also fires the dismiss listener, which
                        // restores the window's brightness.
                        bottomPopupWindow.dismiss();
                    }
                });
                return holder.convertView;
            }
        };
    }
}
