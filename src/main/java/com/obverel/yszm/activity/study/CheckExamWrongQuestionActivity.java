/*
 * Shows the wrong answers from one exam as a swipeable series of question pages. getData reads the
 * exam id from the launching intent and requests the wrong-question list. On a "200" reply,
 * setAdapter turns each entry into a QuestionResponse that carries the user's wrong option, keeps
 * it in list, and builds one question fragment per supported type for the pager. Page callbacks
 * keep the "n/total" counter and the first/last flags current. Tapping the counter opens
 * BottomPopupWindow, a numbered grid over list that jumps the pager to the tapped question.
 */
package com.obverel.yszm.activity.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obverel.yszm.network.HttpList;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.study.ExamWrongQuestion;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.CommonViewHolder;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 错题查看
 */
public class CheckExamWrongQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView tv_finish_count;
    private NoScrollViewPager viewPager;
    /**
     * One page per question of a supported type, filled in setAdapter; its size is the total shown
     * in the counter.
     */
    private ArrayList<BaseFragment> fragments;
    private int positionOld = 0;
    private int position = 0;
    /**
     * isFirstPage and isLastPage are recomputed in onPageSelected, and isDragPage in
     * onPageScrollStateChanged; with canJumpPage they decide when the last-page toast appears.
     */
    private boolean isFirstPage = false;
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    private boolean canJumpPage = true;
    private BottomPopupWindow bottomPopupWindow;
    /**
     * Every fetched question, including type "1" ones that get no page; the popup grid is built
     * from this list.
     */
    private List<QuestionResponse> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_answer_question);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void findViewById() {
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setScroll(true);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        viewPager.setScroll(true);
        // The exam id comes from the "id" intent extra; if that extra is missing, null goes into
        // the request map.
        String examId = getIntent().getStringExtra("id");
        getExamWrongQuestionList(examId);

    }

    //得到错误列表
    private void getExamWrongQuestionList(String examId) {
        // The user id is read from the value stored under Constants.LOGIN_UNICODE_ID, while the
        // session map is passed to the request as a separate argument.
        String user_id = Util.getString(CheckExamWrongQuestionActivity.this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> map = Util.getSessionMap3(this);
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("examId", examId);
        stringMap.put("userId", user_id);
        // Only the first page of up to 100 wrong questions is requested, so any beyond 100 are not
        // shown.
        stringMap.put("pageNo", 1);
        stringMap.put("pageSize", 100);

        Subscriber<HttpResult<HttpList<ExamWrongQuestion>>> subscriber = new Subscriber<HttpResult<HttpList<ExamWrongQuestion>>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so a failed request leaves the pager empty and the counter
            // unchanged.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<HttpList<ExamWrongQuestion>> response) {
                // The status is compared as a string; any other status also leaves the screen
                // empty.
                if ("200".equals(response.getStatus())) {
                    List<ExamWrongQuestion> list =
                            response.getData().getList();
                    setAdapter(list);
                }
            }
        };
        HttpMethods.getInstance().getExamWrongQuestionList(subscriber, stringMap, map);
    }

    /**
     * Copies each wrong option into its question as the checked answer, so both the pages and the
     * grid show what was picked. It then picks a fragment class by typeId, passing 1, the loop
     * index i, module_type 3 and the question to each newInstance.
     */
    private void setAdapter(List<ExamWrongQuestion> list) {
        int module_type = 3;

        for (int i = 0; i < list.size(); i++) {
            ExamWrongQuestion examWrongQuestion = list.get(i);
            String errorOption = examWrongQuestion.getErrorOption();
            QuestionResponse questionResponse = examWrongQuestion.getQuestionInfo();
            questionResponse.setCheckedAnswer(errorOption);
            String typeId = questionResponse.getTypeId();
            // The question is added before the type check, so type "1" questions are in list but
            // get no page; with one of them among n questions, list has n entries and fragments
            // n-1.
            this.list.add(questionResponse);
            if ("1".equals(typeId)) {
                //关联
            } else {
                // typeId (试题类型【1=关联 2=单选 3=多选 4=判断 5=简答 6=案例】)
                if ("2".equals(typeId)) {
                    //2.单选
                    SingleChoiceQuestionTestFragment singleChoiceQuestionTestFragment =
                            SingleChoiceQuestionTestFragment.newInstance(1, i, module_type, questionResponse);
                    fragments.add(singleChoiceQuestionTestFragment);
                } else if ("3".equals(typeId)) {
                    //3.多选
                    MultipleChoiceQuestionsFragment multipleChoiceQuestionsFragment =
                            MultipleChoiceQuestionsFragment.newInstance(1, i, module_type, questionResponse);
                    fragments.add(multipleChoiceQuestionsFragment);

                } else if ("4".equals(typeId)) {
                    //4.判断
                    JudgementQuestionFragment judgementQuestionFragment =
                            JudgementQuestionFragment.newInstance(1, i, module_type, questionResponse);
                    fragments.add(judgementQuestionFragment);
                } else if ("5".equals(typeId)) {
                    //5.简答
                    ShortAnswerFragment shortAnswerFragment =
                            ShortAnswerFragment.newInstance(1, i, module_type, questionResponse);
                    fragments.add(shortAnswerFragment);

                } else if ("6".equals(typeId)) {
                    //6.案例
                    CaseQuestionFragment caseQuestionFragment =
                            CaseQuestionFragment.newInstance(1, i, module_type, questionResponse);
                    fragments.add(caseQuestionFragment);

                }
            }
            // The adapter is rebuilt and the listener registered on every pass of the loop, so
            // after the last pass the pager holds all fragments and the counter reads "1/" plus
            // fragments.size(); an empty reply skips this and leaves both untouched.
            StudyAnswerQuestionAdapter studyAnswerQuestionAdapter1 = new StudyAnswerQuestionAdapter(fragments, getSupportFragmentManager());
            viewPager.setAdapter(studyAnswerQuestionAdapter1);
            viewPager.addOnPageChangeListener(this);
            tv_finish_count.setText("1/" + fragments.size());
        }
    }

    @Override
    protected void setData() {
        TextView textView = (TextView) findViewById(R.id.mTitle);
        textView.setText("错题查看");
    }

    @Override
    protected void setOnClickListener() {
        tv_finish_count.setOnClickListener(this);
    }


    /*
    * 从第一页直接向左迅速滑动,positionOffsetPixels可能是0也可能是1
      从其他页面多次向左滑动直接滑到第一页有可能positionOffsetPixels是0也可能是1
      从第一页直接向右迅速滑动 positionOffsetPixels可能是0也可能是1
      从其他页面多次向右滑动直接滑到最后一页有可能positionOffsetPixels是0也可能是1
      向左或者向右都是慢慢滑动，只要不到下一页positionOffsetPixels的值一直是0
    *
    * */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The toast shows only while the user is dragging and the pixel offset is 0 on the last
        // page, that is, when pulling past the end. canJumpPage then becomes false, so further
        // scroll callbacks of the same gesture stay silent until a selection or state change sets
        // it true again.
        if (canJumpPage && isDragPage && positionOffsetPixels == 0) {
            if (isLastPage) {
                Toast.makeText(this, "本题就是最后一题！", Toast.LENGTH_SHORT).show();
            } else if (isFirstPage) {
            }
        }
        canJumpPage = false;
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Pages are 0-based but the counter is 1-based: selecting page 0 of 5 shows "1/5".
        int nowPosition = position + 1;
        tv_finish_count.setText(nowPosition + "/" + fragments.size());
        // Closes any soft keyboard opened on the previous page so it does not stay up over the new
        // one.
        hideInputKeyboard(this);
        /**
         * 有可能有多个页面的缓存，只能最多有一个能跳页
         * 先来首先跳向第一页
         */
        canJumpPage = true;
        // The last page is measured against list.size(), the count of all fetched questions, not
        // against fragments.size().
        isLastPage = position == list.size() - 1;
        isFirstPage = position == 0;
        positionOld = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        canJumpPage = true;
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so isDragPage is true only while a finger
        // moves the pager; settling and idle reset it.
        isDragPage = state == 1;
    }

    /**
     * 隐藏输入法控件窗口
     */
    private void hideInputKeyboard(final Context context) {
        // The context must be an Activity or this cast throws ClassCastException; the only caller
        // passes this activity.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Nothing happens when no view has focus.
                if (activity.getCurrentFocus() != null) {
                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish_count:
                //查看题目
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        // A new popup is built on every tap, so the grid reflects the current checked answers in
        // list.
        bottomPopupWindow = new BottomPopupWindow(this, list);
        bottomPopupWindow.setOutsideTouchable(true);
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 70% while the popup is open; the dismiss listener restores
        // full opacity through the same params object.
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
     * A bottom sheet of question numbers for list; tapping a number moves the pager and closes the
     * sheet.
     */
    class BottomPopupWindow extends PopupWindow {
        private View view;
        private List<QuestionResponse> list;

        public BottomPopupWindow(Context mContext, List<QuestionResponse> list) {
            this.list = list;
            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_index_popup_window, null);
            setOutsideTouchable(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch that lifts above the grid's top edge, in the popup view's own
                    // coordinates, closes the popup; returning true consumes every touch on the
                    // root view.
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
            setContentView(view);
            // The height is fixed at 600 pixels and the width matches the parent.
            setHeight(600);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);

            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.take_photo_anim);

            GridView gv_subject_number = (GridView) view.findViewById(R.id.gv_index);
            // Field initializers run before this constructor body, so adapter is already set here;
            // it reads list only when the grid asks, so it sees the list assigned above.
            adapter.notifyDataSetChanged();
            gv_subject_number.setAdapter(adapter);
        }

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows an empty grid.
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
                CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_index);
                TextView tv = holder.getTv(R.id.tv_item);
                // A cell is green with white text when its question has a non-empty checked
                // answer, which setAdapter fills from the wrong option; otherwise it is white with
                // dark text.
                if (!TextUtils.isEmpty(list.get(i).getCheckedAnswer())) {
                    tv.setBackgroundResource(R.drawable.shape_btn_green);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv.setTextColor(getResources().getColor(R.color.black1));
                }
                // Labels are 1-based: position 0 shows "1".
                tv.setText(i + 1 + "");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position i is used directly as the pager page; bottomPopupWindow is the
                        // outer field set in showPopupWindow.
                        viewPager.setCurrentItem(i);
                        bottomPopupWindow.dismiss();
                    }
                });
                return holder.convertView;
            }
        };
    }
}
