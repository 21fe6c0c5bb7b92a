/*
 * Runs a timed or untimed quiz over a list of questions, one pager page per question, then grades
 * and uploads the result. getData reads the intent extras, starts a one-second Timer and loads the
 * questions on a worker thread. When loading is done, the worker posts COMPLETED to handler1, and
 * freshUI then builds the type-specific fragments and works out the per-type scores on the main
 * thread. Each timer tick goes to handler, which shows the clock and submits by itself when a
 * countdown reaches zero. saveExamResult grades the checked answers held on the shared
 * QuestionResponse objects, posts the score and opens a result screen.
 */
package com.obverel.yszm.activity.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.viewpager.StudyAnswerQuestionAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.fragment.question.CaseQuestionFragment;
import com.obverel.yszm.fragment.question.JudgementQuestionFragment;
import com.obverel.yszm.fragment.question.MultipleChoiceQuestionsFragment;
import com.obverel.yszm.fragment.question.ShortAnswerFragment;
import com.obverel.yszm.fragment.question.SingleChoiceQuestionTestFragment;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.study.ExamResultResponse;
import com.obverel.yszm.response.study.ExamSetResponse;
import com.obverel.yszm.response.study.QuestionAnswerItemResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.CommonViewHolder;
import com.obverel.yszm.view.StringSort;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class ExamAnswerQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tv_finish_count;
    private ImageView tv_finish;
    private NoScrollViewPager viewPager;

    /**
     * Ticks once a second on its own thread. It is cancelled on successful submission, timeout,
     * review mode, abandoning, back and destroy.
     */
    private Timer timer;
    /**
     * Filled once by the loader thread before COMPLETED is sent. After that it is shared by
     * freshUI, the index popup, the grader and the result screens.
     */
    private List<QuestionResponse> questionList;
    /**
     * Holds the settings copied from the intent. An empty list means every question is worth one
     * point and the full mark equals the question count.
     */
    private List<ExamSetResponse> examSetList;
    private ArrayList<BaseFragment> fragments;
    /**
     * The single message code the loader thread sends to handler1 once questionList is ready.
     */
    private static final int COMPLETED = 0;
    private BottomPopupWindow bottomPopupWindow;

    /**
     * Exam length in seconds, taken from the first setting. A value of 0 makes the timer count up
     * instead of down.
     */
    private int time_count = 0;
    /**
     * Set by loadQuestions: 2 for a new exam, otherwise the intent value with a default of 2.
     * freshUI keeps the existing answers only when this is 3.
     */
    private int module_type = 0;
    /**
     * The seconds value sent on the next tick. It is initialised from time_count, which is still 0
     * at construction, and getData sets it again once the exam length is known.
     */
    private int time = time_count;
    private int used_time = 0;

    /**
     * 0 starts a new exam from the database, 1 answers the questions again and 2 reviews them.
     * With 2, back leaves without asking.
     */
    private int flag = 0;
    /**
     * Milliseconds at getData time. It is the base for the examUseTime and startTime values that
     * are uploaded.
     */
    private long start_time = 0;
    /**
     * score1 to score5 are the points for one right question of types 2 to 6, in order. A value of
     * 0 means no setting, and saveExamResult then falls back to one point.
     */
    private double score1 = 0;
    private double score2 = 0;
    private double score3 = 0;
    private double score4 = 0;
    private double score5 = 0;

    /**
     * Sent as fullMark. It is built by += in freshUI, so it must not run twice.
     */
    private double fullScore = 0;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there and may update mTitle. msg.what carries the seconds: 125 shows
     * "2:5", and 42 shows "42".
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Countdown mode. On reaching 0 it submits with submit_type 0, so a successful upload
            // opens the forced-submission dialog. It also cancels the timer so no further ticks
            // arrive.
            if (time_count > 0) {
                if(what >= 60) {
                    mTitle.setText(what/60 + ":" + what%60);
                } else {
                    mTitle.setText(what+"");
                }
                if (what == 0) {
                    saveExamResult(0);

                    mTitle.setText("0");
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            } else {
                if(what >= 60) {
                    mTitle.setText(what/60 + ":" + what%60);
                } else {
                    mTitle.setText(what+"");
                }
            }
        }
    };

    /**
     * Also bound to the main thread. It receives the one COMPLETED message from the loader thread,
     * so freshUI may create fragments and touch the pager.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPLETED) {
                freshUI();
            }
        }
    };

    /**
     * Runs on the main thread after loading finishes. It builds one fragment per question in list
     * order and passes each one its index in questionList. Type "1" and unknown types get no page,
     * so the page count can be lower than the question count.
     */
    private void freshUI() {
        for (int i = 0; i < questionList.size(); i++) {
            QuestionResponse questionResponse = questionList.get(i);
            // Outside module type 3, every answer is wiped before the pages are built, so redone
            // or reused questions start blank.
            if (3 != module_type) {
                questionResponse.setCheckedAnswer("");
            }
            String typeId = questionResponse.getTypeId();
            if ("1".equals(typeId)) {
                continue;
            } else if ("2".equals(typeId)) {
                SingleChoiceQuestionTestFragment fragment = SingleChoiceQuestionTestFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("3".equals(typeId)) {
                MultipleChoiceQuestionsFragment fragment = MultipleChoiceQuestionsFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("4".equals(typeId)) {
                JudgementQuestionFragment fragment = JudgementQuestionFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("5".equals(typeId)) {
                ShortAnswerFragment fragment = ShortAnswerFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("6".equals(typeId)) {
                CaseQuestionFragment fragment = CaseQuestionFragment.newInstance(2, i, module_type, questionResponse);
                fragments.add(fragment);
            }
        }
        // The adapter is set only now because fragments is empty until this loop has run. The
        // counter then shows page 1 of the total page count.
        StudyAnswerQuestionAdapter adapter = new StudyAnswerQuestionAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        tv_finish_count.setText("1/" + fragments.size());
        // With no exam settings, each question is worth one point. Otherwise the full mark is the
        // sum of the set scores of the types with questions, and a question of a type is worth
        // that type's score divided by its number. This uses +=, so it relies on freshUI running
        // once.
        if (examSetList == null || examSetList.size() == 0) {
            fullScore = questionList.size();
        } else {
            for (int i = 0; i < examSetList.size(); i++) {
                ExamSetResponse set = examSetList.get(i);
                // Settings with zero questions are skipped, which also avoids dividing by zero.
                // For example, type 3 with score 20 and num 10 gives score2 = 2.0 and adds 20 to
                // fullScore.
                if (set.getNum() == 0) continue;
                fullScore += set.getScore();
                double single = (double) set.getScore() / set.getNum();
                switch (set.getTypeId()) {
                    case 2: score1 = single; break;
                    case 3: score2 = single; break;
                    case 4: score3 = single; break;
                    case 5: score4 = single; break;
                    case 6: score5 = single; break;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_answer_question);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        // mTitle is a field inherited from the base activity. Here it serves as the timer display
        // that handler writes to.
        mTitle = (TextView) findViewById(R.id.mTitle); //题目计时器
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tv_finish = (ImageView) findViewById(R.id.tv_finish);
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
    }

    /**
     * Settings come from the "list_type" extra. The local examSetList shadows the field, and the
     * field receives a copy of its items. The result screens send "flag" (1 answer again, 2
     * review) with their questions and module type instead.
     */
    @Override
    protected void getData() {
        // getData calls viewPager.setScroll, so the views must already be found by findViewById
        // before this runs.
        start_time = System.currentTimeMillis();
        questionList = new ArrayList<>();
        examSetList = new ArrayList<>();
        final Intent intent = getIntent();
        final String library_id = intent.getStringExtra("library_id");
        flag = intent.getIntExtra("flag", 0);
        // A new exam always uses module type 2. Only the redo and review screens choose the module
        // type through the intent.
        final int module_type = 0 == flag ? 2 : intent.getIntExtra(Constants.MODULE_TYPE, 2);
        // The extra key depends on flag: "list_type" for a new exam, "scoreSet1" when coming back
        // from a result screen.
        final List<ExamSetResponse> examSetList = (List<ExamSetResponse>) intent.getSerializableExtra(0 == flag ? "list_type" : "scoreSet1"); //拿到参数
        if (examSetList != null) {
            this.examSetList.addAll(examSetList);
        }
        if (examSetList != null && examSetList.size() != 0) {
            // Only the first setting's length is used, converted from minutes to seconds. For
            // example, 45 gives time_count = 2700.
            time_count = examSetList.get(0).getExamTimeLength() * 60;
            time = time_count;
        }

        timer = new Timer();
        // The first run starts after 0 ms, then one runs every 1000 ms. time-- sends the current
        // value and then decrements it, so a 2700 countdown shows 2700, 2699, and so on down to 0.
        // Count-up mode shows 0, 1, 2, and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time_count != 0) {
                    handler.sendEmptyMessage(time--);
                } else {
                    handler.sendEmptyMessage(time++);
                }


            }
        }, 0, 1000);
        // Created before the loader starts so that freshUI can append to it on the main thread.
        fragments = new ArrayList<>();
        viewPager.setScroll(true);
        // loadQuestions, including setting module_type, finishes before COMPLETED is sent. This
        // means freshUI always sees the filled list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadQuestions(library_id, module_type, flag, examSetList);
                Message msg = new Message();
                msg.what = COMPLETED;
                handler1.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs on the loader thread. It fills this.questionList from one of three sources chosen by
     * flag, then records module_type for freshUI.
     */
    private void loadQuestions(String library_id, int module_type, int flag, List<ExamSetResponse> examSetList) {
        if (1 == flag) {
            // Redo reuses the questions handed back by the result screen. It clears each
            // question's answer and correctness and each option's selected state, so the pages
            // open unanswered.
            List<QuestionResponse> questionList = (List<QuestionResponse>) getIntent().getSerializableExtra("questionList");
            this.questionList.addAll(questionList);
            for (int i = 0; i < this.questionList.size(); i++) {
                QuestionResponse questionResponse = this.questionList.get(i);
                questionResponse.setCheckedAnswer("");
                questionResponse.setUserIsRight(false);
                List<QuestionAnswerItemResponse> questionItems = questionResponse.getQuestionItems();
                for (int j = 0; j < questionItems.size(); j++) {
                    QuestionAnswerItemResponse questionAnswerItemResponse = questionItems.get(j);
                    questionAnswerItemResponse.setSelected(0);
                }
            }
        } else if (2 == flag) {
            // Review stops the clock. The view changes are posted with runOnUiThread because this
            // method runs off the main thread.
            if (timer != null) {
                timer.cancel();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitle.setVisibility(View.GONE);
                    tv_finish.setVisibility(View.GONE);
                }
            });
            List<QuestionResponse> questionList = (List<QuestionResponse>) getIntent().getSerializableExtra("questionList");
            this.questionList.addAll(questionList);

        } else {
            // A new exam reads the questions for library_id from the local database. With
            // settings, they are passed so the questions are chosen by type. Without settings,
            // null is passed.
            DatabaseHelper db = SQLitManager.getInstance(this); //获取sqlite
            if (examSetList == null || examSetList.size() == 0) {
                List<QuestionResponse> questionList = db.getExamQuestionsByType(library_id, "questions", "answers", null);
                if (questionList != null) this.questionList.addAll(questionList); //读题异常时为null
            } else {
                List<QuestionResponse> questionList = db.getExamQuestionsByType(library_id, "questions", "answers", examSetList);
                if (questionList != null) this.questionList.addAll(questionList); //读题异常时为null
            }
        }
        // Assigned before the COMPLETED message is posted, so freshUI reads the final value.
        this.module_type = module_type;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        tv_finish.setOnClickListener(this);
        tv_finish_count.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks that would otherwise keep posting to handler after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * These four flags let onPageScrolled tell a drag against the first or last page from a normal
     * page change.
     */
    private boolean isFirstPage = false; //不是第一项
    private boolean isLastPage = false; //不是最后一项
    private boolean isDragPage = false;
    private boolean canJumpPage = true; //是否可以跳转页面

    /**
     * A drag that reports 0 offset pixels means the page did not move: the user is pushing past an
     * end, and a toast says so. canJumpPage is cleared after the first callback, so each scroll
     * state change gives at most one check and one toast.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        isFirstPage = position == 0;
        isLastPage = position == fragments.size() - 1;
        if (canJumpPage && isDragPage && positionOffsetPixels == 0) {
            if (isLastPage) {
                Toast.makeText(this, "本题就是最后一题！", Toast.LENGTH_SHORT).show();
            }
            if (isFirstPage) {
                Toast.makeText(this, "本题就是第一题！", Toast.LENGTH_SHORT).show();
            }
        }
        canJumpPage = false;
    }

    @Override
    public void onPageSelected(int position) { //可以滑动时的position
        // Shows the 1-based page over the page count, for example "3/20". The keyboard is hidden
        // so that a text answer's keyboard does not stay open on the next page.
        tv_finish_count.setText(position+1 + "/" + fragments.size()); //题目计数
        hideInputKeyboard(this);
    }

    private void hideInputKeyboard(final Context context){
        // The cast requires an Activity context. The keyboard is hidden only when some view holds
        // focus, since the window token comes from that view.
        final Activity activity = (Activity)context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(activity.getCurrentFocus()!=null){
                    //////隐藏软键盘
                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });

    }

    /***
     *
     * @param state
     * SCROLL_STATE_IDLE = 0
     * 闲置或移动结束.
     * SCROLL_STATE_DRAGGING = 1
     * 拖动中.
     * SCROLL_STATE_SETTLING = 2
     * 移动结束时，由于惯性而产生的移动状态.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Each state change re-arms the one-shot check in onPageScrolled. isDragPage is true only
        // in the dragging state, 1.
        canJumpPage = true;
        isDragPage = state == 1;

    }

    @Override
    public void onClick(View v) {
        // The finish icon asks for confirmation before grading. The page counter opens the
        // question index.
        switch (v.getId()) {
            case R.id.tv_finish:
                showFinishDialog();
                break;
            case R.id.tv_finish_count: //题目浏览
                showPopupWindow();
                break;
        }

    }

    /**
     * 底部弹出题目索引窗口
     */
    private void showPopupWindow() {
        // A new popup is built on each open from questionList, so the cell colours reflect the
        // answers at that moment.
        bottomPopupWindow = new BottomPopupWindow(this,questionList);
        // 点击外部可关闭弹出窗体
        bottomPopupWindow.setOutsideTouchable(true);
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
        // Dims the activity window to 0.7 alpha. The dismiss listener restores 1, so every way of
        // closing the popup undims the window.
        final WindowManager.LayoutParams params=getWindow().getAttributes();
        params.alpha=0.7f;
        getWindow().setAttributes(params);
        bottomPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void showFinishDialog() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                TextView textView = (TextView)findViewById(R.id.tv_item_count);
                textView.setText(R.string.confirm_hand_in);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                saveExamResult(1);
                baseDialog.dismiss();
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

    /**
     * A bottom sheet listing question numbers as a grid, where tapping a number jumps the pager to
     * that page.
     */
    class BottomPopupWindow extends PopupWindow {
        private View view;
        private List<QuestionResponse> list;

        public BottomPopupWindow(Context mContext, List<QuestionResponse> list) {
            this.list = list;
            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_index_popup_window, null);
            this.setOutsideTouchable(true);
            // A release above the grid's top edge closes the popup. Returning true consumes every
            // touch on the content view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = view.findViewById(R.id.gv_index).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            this.setContentView(view);
            // 设置弹出窗体的高
            this.setHeight(600);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可获取焦点
            this.setFocusable(true);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            this.setAnimationStyle(R.style.take_photo_anim);
            GridView gv_subject_number = (GridView) view.findViewById(R.id.gv_index);
            // adapter is a field initializer, which runs before this constructor body, so it is
            // already set here.
            adapter.notifyDataSetChanged();
            gv_subject_number.setAdapter(adapter);
        }
        /**
         * Backed by the list passed to the constructor. A null list shows no cells.
         */
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list == null?0:list.size();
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
                // A non-empty checked answer marks the cell as answered with a green background
                // and white text. Otherwise it has a white background and dark text.
                if (!TextUtils.isEmpty(list.get(i).getCheckedAnswer())) {
                    tv.setBackgroundResource(R.drawable.shape_btn_green);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv.setTextColor(getResources().getColor(R.color.black1));
                }
                tv.setText(i+1+"");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The grid index is used directly as the pager position, then the popup
                        // closes.
                        viewPager.setCurrentItem(i);
                        bottomPopupWindow.dismiss();
                    }
                });

                return holder.convertView;
            }
        };
    }

    /**
     * Grades every question, sends the result and moves to a result screen. submit_type 0 comes
     * from the timeout in handler, and 1 from the confirmed hand-in. Types other than "2" to "6"
     * add to no count.
     */
    private void saveExamResult(final int submit_type) {
        double totalScore = 0;
        int right_count = 0;
        int wrong_count = 0;
        int null_count = 0;
        SQLitManager.getInstance(this);
        // Builds a comma-separated record of each graded question: the code alone when right,
        // code-answer when wrong, and code-? when blank. For example: "A1,A2-B,A3-?".
        StringBuffer errorIds = new StringBuffer();
        // Right answers counted per type, from question_count1 for type 2 to question_count5 for
        // type 6. They are sent on as count_list.
        int question_count1 = 0;
        int question_count2 = 0;
        int question_count3 = 0;
        int question_count4 = 0;
        int question_count5 = 0;
        for (QuestionResponse questionResponse : questionList) {
            questionResponse.getId(); //题目ID
            String checkedAnswer = questionResponse.getCheckedAnswer(); //用户选择的答案
            String rightAnswer = questionResponse.getRightAnswer(); //正确答案
            String questionCode = questionResponse.getQuestionCode(); //代码
            String typeId = questionResponse.getTypeId(); //题的类型

            if("2".equals(typeId)){
                /*************************单选题开始*******************************/
                double singleScore = score1 == 0 ? 1 : score1; //当前题目的分数
                // A null or empty answer counts as blank. Otherwise exact string equality with the
                // right answer decides. For example, right "B" and checked "B" adds singleScore.
                if (checkedAnswer == null || TextUtils.isEmpty(checkedAnswer)) {
                    null_count++;
                    errorIds.append(questionCode).append("-").append("?,");
                } else if (rightAnswer.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);
                    totalScore += singleScore;
                    right_count++;
                    question_count1++;
                    errorIds.append(questionCode).append(",");
                } else {
                    wrong_count++;
                    errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                }
                /*************************单选题结束*******************************/
            }else if("3".equals(typeId)) {
                /*************************多选题开始*******************************/
                double singleScore = score2 == 0 ? 1 : score2; //当前题目的分数
                // The commas are stripped from the right answer, so "A,C" becomes "AC". Both that
                // and a non-empty checked answer go through StringSort.sort before the equals
                // check.
                rightAnswer = rightAnswer.replaceAll(",", "");
                rightAnswer = StringSort.sort(rightAnswer); //将答案进行排序
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    checkedAnswer = StringSort.sort(checkedAnswer);
                }
                // A null checked answer fails equals and then counts as blank in the last branch.
                if (rightAnswer.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);
                    totalScore += singleScore;
                    right_count++;
                    question_count2++;
                    errorIds.append(questionCode).append(",");
                } else if(!TextUtils.isEmpty(checkedAnswer))  {
                    errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                    wrong_count++;
                } else {
                    null_count++;
                    errorIds.append(questionCode).append("-").append("?,");
                }
                /*************************多选题结束*******************************/
            }else if("4".equals(typeId)) {
                /*************************判断题开始*******************************/
                double singleScore = score3 == 0 ? 1 : score3; //当前题目的分数
                if (checkedAnswer == null || TextUtils.isEmpty(checkedAnswer)) {
                    null_count++;
                    errorIds.append(questionCode).append("-").append("?,");
                } else if (rightAnswer.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);
                    totalScore += singleScore;
                    right_count++;
                    question_count3++;
                    errorIds.append(questionCode).append(",");
                } else {
                    wrong_count++;
                    errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                }
                /*************************判断题结束*******************************/
            }else if("5".equals(typeId)) {
                /*************************填空题开始*******************************/
                double singleScore = score4 == 0 ? 1 : score4; //当前题目的分数
                // Any exception in this block is printed and the question adds no score and no
                // count. Examples are a weight that does not parse, a null weight, or more weights
                // than "&" parts in the key.
                try{
                    if (checkedAnswer == null || TextUtils.isEmpty(checkedAnswer)) {
                        // A blank type-5 answer adds to null_count but, unlike types 2 to 4,
                        // writes nothing to errorIds.
                        null_count++;
                    } else {
                        boolean isRight = false;
                        String rightAnswerString = rightAnswer;
                        // The key is split into "&" parts, each paired with a weight by index. A
                        // part counts when any of its "<" alternatives is a substring of the whole
                        // answer. For example, key "cat<feline&dog", weights "0.5&0.5",
                        // singleScore 2 and answer "a feline" give 1.0 points.
                        String answerArray[] = rightAnswerString.split("&");
                        String weight = questionResponse.getWeight();
                        String weightArray[] = weight.split("&");
                        double weightScore = 0;
                        for(int i = 0; i < weightArray.length; i++) { //遍历每个小题
                            String muchAnswerArray[] = answerArray[i].split("<");//多答案题型
                            isRight = false;
                            for (int j = 0; j < muchAnswerArray.length; j++) { //查看所有小点里面是否只要有一个对 即算对
                                Log.d("fan", "answerArray: " + answerArray[i]);
                                boolean contains = checkedAnswer.contains(muchAnswerArray[j]);
                                if (contains) {
                                    isRight = true;
                                }
                            }
                            // Each weight is a fraction of singleScore. The loop length comes from
                            // the weights, so extra key parts are ignored.
                            double v = Double.parseDouble(weightArray[i]);
                            if(isRight) {
                                weightScore += singleScore * v;
                            }
                        }

                        totalScore += weightScore;
                        // Only a full score, weight total / singleScore >= 1 up to the rounding of
                        // the summed doubles, counts as right. A partial score still adds points
                        // but counts as wrong.
                        isRight = weightScore / singleScore >= 1 - 1e-9;
                        if (isRight) {
                            questionResponse.setUserIsRight(true);
                            right_count++;
                            question_count4++;
                        } else {
                            wrong_count++;
                        }
                        if(!TextUtils.isEmpty(checkedAnswer))
                            errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
                /*************************填空题结束*******************************/
            }else if("6".equals(typeId)) {
                /*************************案例题开始*******************************/

                double singleScore = score5 == 0 ? 1 : score5; //当前题目的分数
                // Case questions are graded blank by blank, as in practice: the key and the answer
                // are split on '^' into blanks, and a different number of blanks scores nothing.
                // Each "&" group of a blank's key takes the next weight when blank i of the answer
                // contains one of the group's "<" alternatives.
                try{
                    if (checkedAnswer == null || TextUtils.isEmpty(checkedAnswer)) {
                        null_count++;
                    } else {
                        boolean isRight = false;
                        String rightAnswerString = rightAnswer;
                        String answerArray[] = rightAnswerString.split("\\^");
                        String userAnswerArray[] = checkedAnswer.split("\\^");
                        String weight = questionResponse.getWeight();
                        String weightArray[] = weight.split("&");
                        double weightScore = 0;
                        int w = 0;
                        // When the blank counts differ, the loop never runs. weightScore stays 0
                        // and a non-empty answer is counted wrong.
                        for(int i = 0; answerArray.length == userAnswerArray.length && i < answerArray.length; i++) {
                          for (String group : answerArray[i].split("&")) {
                            String muchAnswerArray[] = group.split("<");//多答案题型
                            isRight = false;
                            for (int j = 0; j < muchAnswerArray.length; j++) { //查看所有小点里面是否只要有一个对 即算对
                                boolean contains = userAnswerArray[i].contains(muchAnswerArray[j]);
                                if (contains) {
                                    isRight = true;
                                }
                            }
                            // w walks the weights across every group of every blank in order, so
                            // the weight list must have one entry per group overall.
                            double v = Double.parseDouble(weightArray[w++]);
                            if(isRight) {
                                weightScore += singleScore * v;
                            }
                          }
                        }

                        totalScore += weightScore;
                        isRight = weightScore / singleScore >= 1 - 1e-9;
                        if (isRight) {
                            questionResponse.setUserIsRight(true);
                            right_count++;
                            question_count5++;
                        } else {
                            wrong_count++;
                        }
                        if(!TextUtils.isEmpty(checkedAnswer))
                            errorIds.append(questionCode).append("-").append(checkedAnswer).append(",");
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
                /*************************案例题结束*******************************/
            }
        }
        //分析结束，去除errorIds最后一个,
        if (!TextUtils.isEmpty(errorIds.toString())) {
            // Only the trailing comma is dropped. An empty record stays empty.
            errorIds.delete(errorIds.length()-1, errorIds.length());
        }
        Log.d("fan", "errorIds: " + errorIds);
        // The order matters for the receiver: right counts for types 2, 3, 4, 5 and 6.
        ArrayList<Integer> count_list = new ArrayList<>();
        count_list.add(question_count1);
        count_list.add(question_count2);
        count_list.add(question_count3);
        count_list.add(question_count4);
        count_list.add(question_count5);
        final String errorIds1 = errorIds.toString();
        final double totalScore1 = totalScore;
        final int finalRight_count = right_count;
        final int finalWrong_count = wrong_count;
        final int finalNull_count = null_count;
        final ArrayList<Integer> finalCount_list = count_list;
        Map<String, Object> options = new HashMap<>();
        String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        // With no questions nothing is sent, because the library id is taken from the first one.
        if (questionList.isEmpty()) {
            return;
        }
        final String libraryId = questionList.get(0).getLibraryId();
        options.put("libraryId", libraryId);
        options.put("userId", login_unicode_id);
        options.put("score", totalScore1);
        // Elapsed seconds since getData, using integer division of the milliseconds.
        options.put("examUseTime", (System.currentTimeMillis() - start_time)/1000);
        options.put("startTime", Util.getFormatTime12(start_time));
        options.put("endTime", Util.getFormatTime12(System.currentTimeMillis()));
        options.put("questionNum", questionList.size());
        options.put("correctQuestionNum", finalRight_count);
        options.put("errorQuestionNum", finalWrong_count);
        // The blank-answer count is sent under this key.
        options.put("doneQuestionNum", finalNull_count);
        options.put("fullMark", fullScore);
        options.put("remark", "");
        options.put("questionCodes", errorIds1);
        // The version stored under the library id's key is sent with the result.
        String libraryVersion = Util.getString(this, libraryId); //获取版本号
        options.put("libraryVersion", libraryVersion);
        Map<String, Object> sessionMap = Util.getSessionMap3(this);

        // Shows a progress dialog while the upload runs and closes it on completion or error.
        // Errors are passed to Util.onError, and the exam stays open.
        final Subscriber<HttpResult<ExamResultResponse>> subscriber = new Subscriber<HttpResult<ExamResultResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(ExamAnswerQuestionActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                closeDialog();
                Util.onError(ExamAnswerQuestionActivity.this, e);
            }

            @Override
            public void onNext(HttpResult<ExamResultResponse> response) {
                final String status = response.getStatus();
                // Success is status "200" as a string. Only then is the timer stopped and a result
                // screen opened.
                if("200".equals(status)) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // A timeout submission first shows a dialog that can only be confirmed. A user
                    // submission goes straight to ExamResultActivity with the result, questions,
                    // settings and per-type counts, then closes this screen.
                    if (submit_type == 0) {
                        showFocusSubmitPopup(response);
                    }else{
                        Toast.makeText(ExamAnswerQuestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ExamAnswerQuestionActivity.this, ExamResultActivity.class);
                        intent.putExtra("result", response.getData());
                        HttpListResult<QuestionResponse> result = new HttpListResult<>();
                        result.setData(questionList);
                        intent.putExtra("questionList", (Serializable) questionList);
                        intent.putExtra("scoreSet1", (Serializable) examSetList);
                        intent.putExtra("count_list", finalCount_list);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    // Any other status shows the server message and leaves the exam open. After a
                    // user submission the clock keeps running.
                    Toast.makeText(ExamAnswerQuestionActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().saveExamScore(subscriber, options, sessionMap, errorIds1);

    }

    /**
     * Shown after a timeout upload succeeds. The cancel button is hidden and back or outside
     * touches are ignored, so confirming is the only way on.
     */
    private void showFocusSubmitPopup(final HttpResult<ExamResultResponse> response) {

        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                findViewById(R.id.tv_cancel).setVisibility(View.GONE);
                TextView textView = (TextView)findViewById(R.id.tv_item_count);
                textView.setText(R.string.time_out_focus);
            }
        };
        baseDialog.setCancelable(false);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                Toast.makeText(ExamAnswerQuestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                // This path opens ExaminationResultsActivity and passes no count_list.
                Intent intent = new Intent(ExamAnswerQuestionActivity.this, ExaminationResultsActivity.class);
                intent.putExtra("result", (Serializable) response.getData());
                HttpListResult<QuestionResponse> result = new HttpListResult<>();
                result.setData(questionList);
                intent.putExtra("questionList", (Serializable) questionList);
                intent.putExtra("scoreSet1", (Serializable) examSetList);
                startActivity(intent);
                finish();
            }
        });
        baseDialog.show();
    }

    /**
     * Review mode leaves through the base behaviour. Otherwise the abandon dialog is shown.
     */
    @Override
    public void back(View view) {
        if (2 == flag) {
            super.back(view);
        } else {
            backPressed();
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Returning true consumes the key, so the default back handling does not also run. In
        // review mode the screen closes at once; otherwise the user must confirm abandoning.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            if (2 == flag) {
                finish();
            } else {
                backPressed();

            }
            return true;
        }
        return super.onKeyDown(   keyCode,   event   );
    }

    /**
     * Confirming stops the clock and closes the screen without grading or uploading anything.
     */
    private void backPressed() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                TextView textView = (TextView)findViewById(R.id.tv_item_count);
                textView.setText("是否放弃答题？");
            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
                if (timer != null) {
                    timer.cancel();
                }
                finish();
            }
        });
        baseDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled after the base call, so ticks stop even when back is handled here
        // instead of in onKeyDown.
        super.onBackPressed();
        if (timer != null) {
            timer.cancel();
        }
    }
}
