/*
 * Shows one multiple-choice question with tappable option rows and an answer panel (your answer,
 * right answer, analysis), where module_type decides which parts are visible and whether taps are
 * accepted. newInstance packs the arguments, and onCreateView reads them back and inflates the
 * layout once, calling setViews to bind widgets, fill text through setQuestionContent and attach
 * the adapter. Each tap toggles an option's selected flag, rebuilds the chosen letters with
 * checkAllAnswer and stores them on the shared QuestionResponse. Confirm needs at least one net
 * selection; it then locks further taps and calls sendErrorItem, which writes the result to local
 * tables and posts it to the server.
 */
package com.obverel.yszm.fragment.question;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.adapter.item.AnswerItemAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.study.QuestionAnswerItemResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.StringSort;
import com.obverel.yszm.view.URLImageParser;
import com.obverel.yszm.view.devider.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MultipleChoiceQuestionsFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Net count of selections: a select adds 1 and a deselect subtracts 1, so selecting then
     * clearing the same option leaves 0 and onClick refuses to confirm.
     */
    private int is_answer = 0; //该题是否作答
    /**
     * Once true, the tap handler ignores all taps; modes 3 and 4 set it up front, other modes set
     * it on confirm.
     */
    private boolean isChosen;
    private TextView tv_confirm;
    private int type;
    /**
     * setQuestionContent handles modes 1 to 4, and any other value takes its final branch.
     */
    private int module_type = 0; ////是模拟考试还是练习
    private RecyclerView recyclerView_answer;
    private List<QuestionAnswerItemResponse> list_answer; //存放答案的集合
    private AnswerItemAdapter adapter;
    private TextView tv_analysis;
    private LinearLayout ll_error;
    private TextView tv_your_answer;
    private TextView tv_right_answer;
    private DatabaseHelper db;
    private QuestionResponse questionResponse;
    private int questionNumber = 0;
    private TextView tv_item_type; //单选题还是多选题
    private TextView tv_question;
    private TextView tv_wrong_count;
    private TextView tv_exam_wrong;

    /**
     * The keys put here must match those read back in onCreateView.
     */
    public static MultipleChoiceQuestionsFragment newInstance(int type, int questionNumber, int module_type, QuestionResponse questionResponse) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("questionNumber", questionNumber);
        args.putInt(Constants.MODULE_TYPE, module_type);
        args.putSerializable("questionResponse", questionResponse);
        MultipleChoiceQuestionsFragment fragment = new MultipleChoiceQuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        questionResponse = (QuestionResponse) bundle.getSerializable("questionResponse");
        int type = bundle.getInt("type");
        int module_type = bundle.getInt(Constants.MODULE_TYPE);
        this.questionNumber = bundle.getInt("questionNumber");
        this.type = type;
        this.module_type = module_type;
        db = SQLitManager.getInstance(getActivity());
        // The inflated view is cached, so on later calls setViews is skipped and the widgets keep
        // their first contents.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_multiple_choice_question, container, false);
            setViews();
        }
        // A view can have only one parent, and returning it still attached to the old container
        // would make the new add throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setViews() {
        list_answer = new ArrayList<>();
        // The tap handler flips selection on list_answer entries while checkAllAnswer reads
        // questionResponse.getQuestionItems(); both must hold the same item objects for taps to
        // show up in the answer string.
        List<QuestionAnswerItemResponse> itemsList = questionResponse.getQuestionItems();
        this.list_answer = itemsList;
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_your_answer = (TextView) view.findViewById(R.id.tv_your_answer);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        recyclerView_answer = (RecyclerView) view.findViewById(R.id.recyclerView_answer);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        // Runs after every findViewById above because it sets text and visibility on those
        // widgets.
        setQuestionContent(questionResponse);
        recyclerView_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_answer.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, R.color.transparent));
        setAdapter();
        setOnclickListener();
    }

    /**
     * Mode 1 shows confirm and hides the panel and type label; mode 2 hides confirm and panel;
     * modes 3 and 4 lock taps and show the panel, with 3 adding wrong-count labels and 4 hiding
     * the chosen answer.
     */
    private void setQuestionContent(QuestionResponse questionContent) {
        String question_type = "多选题";
        tv_item_type.setText(question_type);
        if (1 == module_type) {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.GONE);
        } else if (2 == module_type) {
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        } else if (3 == module_type) {
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
            int answerWrongCount = questionResponse.getAnswerWrongCount();
            int examWrong = questionResponse.getExamWrong();
            // The repeat-wrong label needs more than one wrong answer: a count of 2 shows it, 1
            // hides it.
            tv_wrong_count.setVisibility(answerWrongCount > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(examWrong != 0 ? View.VISIBLE : View.GONE);
        } else if (4 == module_type) {
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
            tv_your_answer.setVisibility(View.GONE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }
        StringBuilder stringBuilder = Util.setQuestionType1(question_type, module_type);
        String content = questionContent.getQuestionContent();
        // questionNumber is zero-based, so 0 is shown as "1. ".
        stringBuilder.append(String.valueOf(questionNumber + 1)).append(". ");
        stringBuilder.append(content);
        Html.ImageGetter imgGetter = new URLImageParser(getActivity(), tv_question);
        // The text is parsed as HTML, and URLImageParser supplies any embedded images for
        // tv_question.
        tv_question.setText(Html.fromHtml(stringBuilder.toString(), imgGetter, null));
        SystemClock.sleep(400);
        tv_right_answer.setText("正确答案: " + questionContent.getRightAnswer());
        String checkedAnswer = questionContent.getCheckedAnswer();
        tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(checkedAnswer) ? "未作答" : checkedAnswer));
        String analysisOfSubject = questionContent.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject)) {
            tv_analysis.setText(analysisOfSubject);
        } else {
            tv_analysis.setText("暂无解析");
        }
        // Commas are stripped and the result sorted before comparing; checkedAnswer is not sorted
        // here, and a null checkedAnswer never equals, so it shows in red.
        String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
        if (StringSort.sort(rightAnswer).equals(checkedAnswer)) { // 答案相等
            tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
        } else {
            tv_your_answer.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void setAdapter() {
        adapter = new AnswerItemAdapter(getActivity(), list_answer, 3, false, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // -1 means the tapped row has no adapter position, so there is no item to toggle.
                int position = recyclerView_answer.getChildAdapterPosition(view);
                if (-1 == position)
                    return;
                //当该题已经选择过答案，后面再选答案就会屏蔽
                if (isChosen)
                    return;
                int selected = list_answer.get(position).getSelected();
                String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
                if (1 == selected) {
                    list_answer.get(position).setSelected(0);//设置未选中状态
                    is_answer--;
                } else {
                    list_answer.get(position).setSelected(1);//设置选中状态
                    is_answer++;
                }
                // The whole answer is rebuilt from every item instead of appending, so a
                // deselected letter drops out, and letters follow list order.
                String answer = checkAllAnswer(questionResponse);
                questionResponse.setCheckedAnswer(answer);
                tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(answer) ? "未作答" : answer));
                tv_right_answer.setText("正确答案：" + rightAnswer);
                if (StringSort.sort(rightAnswer).equals(answer)) { // 答案相等
                    tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
                } else {
                    tv_your_answer.setTextColor(getResources().getColor(R.color.red));
                }
                // Redraws every row so the toggled item shows its new state.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView_answer.setAdapter(adapter);
    }

    /**
     * Joins the item codes whose selected flag is 1, in list order: with options A to D and B, D
     * selected it returns "BD". stringBuffer is never null, so this always marks the question
     * answered and returns "" rather than null when nothing is selected.
     */
    private String checkAllAnswer(QuestionResponse bean) {
        StringBuffer stringBuffer = new StringBuffer();
        List<QuestionAnswerItemResponse> itemsList = bean.getQuestionItems();
        for (QuestionAnswerItemResponse answerBean : itemsList) {
            int itemStatus = answerBean.getSelected();
            String itemCode = answerBean.getItemCode();
            if (itemStatus == 1) {
                stringBuffer.append(itemCode);
            }
        }
        String s = null;
        if (stringBuffer != null) {
            bean.setIsAnswer(1);
            s = stringBuffer.toString();
        }
        return s;
    }

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: //确认按钮
                // Confirm proceeds only after a net positive number of selections; otherwise a
                // toast says nothing was answered.
                if (is_answer > 0) {
                    // Mode 2 keeps the panel hidden even after confirming.
                    if (2 == module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // sendErrorItem runs only on the first confirm; later confirms find isChosen
                    // already true.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                    isChosen = true;
                    // Passes the locked state to the adapter as well as to the tap handler.
                    adapter.isChosen(isChosen);
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }
                break;
        }
    }

    /**
     * Holds the last Integer received by onEventMainThread and is only read for logging in
     * onResume.
     */
    private int flag = 0;

    /**
     * Both subscriber methods take Integer, so each posted Integer reaches both; being sticky,
     * this one also receives the latest sticky Integer when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer state) {
        Log.d("fan", "onMessageEvent: " + state);
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread, whatever the method
     * name says.
     */
    @Subscribe
    public void onEventMainThread(Integer data) {
        Log.d("fan", "多选题EventBus收到int:" + data);
        flag = data;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fan", "flag: " + flag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the answered question locally and reports it to the server, comparing answers after
     * stripping commas and sorting both sides so selection order does not matter.
     */
    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();
        // Nothing is saved or sent when no option was chosen.
        if (TextUtils.isEmpty(checkedAnswer)) {
            return;
        }
        String typeId = questionResponse.getTypeId();
        String rightAnswerSort = StringSort.sort(rightAnswer.replaceAll(",", ""));
        if (!TextUtils.isEmpty(checkedAnswer)) {
            checkedAnswer = StringSort.sort(checkedAnswer);
        }
        if (rightAnswerSort.equals(checkedAnswer)) {
            questionResponse.setUserIsRight(true);
        } else {
            if (!TextUtils.isEmpty(checkedAnswer)){
                // A wrong answer is tagged as mode 3 and its wrong count raised by one over the
                // stored row: no stored row gives 1, a stored count of 2 gives 3.
                questionResponse.setModule_type(3);
                QuestionResponse question = db.searchQuestion("wrong_questions", "wrongAnswers", id);
                int answerWrongCount = 0;
                if (question != null) {
                    answerWrongCount = question.getAnswerWrongCount();
                }
                questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
            }
        }
        // Every answered question is stored in the general table, right or wrong.
        db.insertQuestions(questionResponse, "questions", "answers");
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
        Map<String, Object> sessionMap = Util.getSessionMap3(getActivity());
        Map<String, Object> options = new HashMap<>();
        options.put("libraryId", questionResponse.getLibraryId());
        options.put("userId", login_unicode_id);
        options.put("typeId", typeId);
        options.put("questionId", id);
        options.put("questionCode", questionResponse.getQuestionCode());
        // correctOption is sent with commas as received, while userChoose is the sorted letter
        // string.
        options.put("correctOption", rightAnswer);
        options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
        options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        };
        // Sends the answer record together with the session map through the shared HttpMethods
        // instance.
        HttpMethods.getInstance().sendErrorQuestion(subscriber, options, sessionMap);
    }
}
