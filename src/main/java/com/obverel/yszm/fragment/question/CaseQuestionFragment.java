/*
 * Shows one case question whose right answer is a list of blanks joined by "^", collects the
 * user's text for each blank, and on confirm scores, stores and submits that answer. newInstance
 * packs the display type, question index, module type and question into the arguments, and
 * onCreateView reads them back, inflates the layout once and builds the widgets.
 * setQuestionContent picks which controls show for the module type and hands the right-answer and
 * input arrays to the adapter. onClick joins the same input array object it gave the adapter, so
 * it sees whatever that array holds at click time. sendErrorItem relies on onClick having stored
 * the joined answer in the question first.
 */
package com.obverel.yszm.fragment.question;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.adapter.item.CaseQuestionAnswerAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.URLImageParser;
import com.obverel.yszm.view.devider.RecycleViewDivider;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Question fragment for a case question made of several blanks, whose answers are joined with "^"
 * in the same order as the blanks of the right answer.
 */
public class CaseQuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to true only for module types 3 and 4; while true, confirming still reveals the answer
     * but skips scoring, submitting and hiding the confirm button.
     */
    private boolean isChosen;
    private View view;
    /**
     * questionNumber is zero-based and is shown as questionNumber + 1; type only drives the first
     * visibility choice in setViews.
     */
    private int type, questionNumber;
    /**
     * Also the value given to a wrongly answered question before it is saved to the wrong-question
     * table, so that copy reopens in review mode.
     */
    private int module_type;
    /**
     * Becomes 1 once a confirm finds at least one filled blank, and nothing resets it, so later
     * confirms with every blank empty still count as answered.
     */
    private int is_answer = 0;
    private QuestionResponse questionResponse;
    private TextView tv_wrong_count, tv_exam_wrong, tv_item_type, tv_question, tv_analysis,
            tv_confirm, tv_right_answer;
    private CaseQuestionAnswerAdapter adapter;
    private RecycleViewForScrollView recyclerView;
    private LinearLayout ll_error;
    private EditText et_content;
    /**
     * One slot per blank; a null or empty slot counts as unfilled when onClick joins them.
     */
    private String[] inputAnswerArray;
    private DatabaseHelper db;

    /**
     * The bundle keys must match those read in onCreateView; the question goes in as a
     * Serializable and is read back the same way.
     */
    public static CaseQuestionFragment newInstance(int type, int questionNumber, int module_type, QuestionResponse questionResponse) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("questionNumber", questionNumber);
        args.putInt(Constants.MODULE_TYPE, module_type);
        args.putSerializable("questionResponse", questionResponse);
        CaseQuestionFragment fragment = new CaseQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; each new view registers again, and
        // EventBus rejects registering a subscriber that is already registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, this also gets the last sticky Integer posted before registration, on the main
     * thread; it only logs it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer flag) {
        Log.d("fan", "onMessageEvent: " + flag);
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread whatever the method name
     * says; the value is only logged later in onResume.
     */
    @Subscribe
    public void onEventMainThread(Integer type) {
        Log.d("fan", "案例题EventBus收到int:" + type);
        flag = type;
    }

    private int flag = 0;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fan", "flag: " + flag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        questionResponse = (QuestionResponse) arguments.getSerializable("questionResponse");
        int type = arguments.getInt("type");
        int module_type = arguments.getInt(Constants.MODULE_TYPE);
        this.type = type;
        this.module_type = module_type;
        questionNumber = arguments.getInt("questionNumber");
        db = SQLitManager.getInstance(getActivity());
        // The inflated view is cached in a field, so the layout is built and filled only the first
        // time; later calls reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_case_question, container, false);
            setViews();
        }
        // A view can have only one parent, so the cached view is detached from any earlier
        // container before it is returned to be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        return view;
    }

    private void setViews() {
        tv_wrong_count =
                view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong =
                view.findViewById(R.id.tv_exam_wrong);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new
                RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 0, R.color.transparent));

        et_content = view.findViewById(R.id.et_content);
        ll_error = view.findViewById(R.id.ll_error);
        tv_analysis = view.findViewById(R.id.tv_analysis);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_right_answer = view.findViewById(R.id.tv_right_answer);
        // setQuestionContent runs after this and sets both views again in every branch, so the
        // module type decides what finally shows.
        if (1 == type) {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
        } else if (2 == type) {
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
        }
        tv_item_type = view.findViewById(R.id.tv_item_type);
        tv_question = view.findViewById(R.id.tv_question);
        // 设置题目内容
        setQuestionContent(questionResponse);
        setOnclickListener();
    }

    /**
     * Module types: 1 shows confirm only, 2 shows the type tag without confirm, 3 is review with
     * wrong-count badges, 4 is review without them, and any other value shows confirm and the tag.
     */
    private void setQuestionContent(QuestionResponse questionResponse) {
        // 判断 types 设置操作按钮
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
            // The wrong-count badge appears only from the second wrong answer on (count above 1),
            // and the exam badge whenever the exam count is not zero.
            tv_wrong_count.setVisibility(answerWrongCount > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(0 == examWrong ? View.GONE : View.VISIBLE);
        } else if (4 == module_type) {
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }
        String question_type = "案例题";
        tv_item_type.setText(question_type);
        // For questionNumber 2 the text becomes the prefix from Util, then "3. ", then the HTML
        // content, whose images the parser loads into tv_question.
        StringBuilder stringBuilder = Util.setQuestionType1(question_type, module_type);
        String content = questionResponse.getQuestionContent();
        stringBuilder.append(String.valueOf(questionNumber + 1)).append(". ");
        stringBuilder.append(content);
        URLImageParser imageGetter = new URLImageParser(getActivity(),tv_question);
        tv_question.setText(Html.fromHtml(stringBuilder.toString(), imageGetter, null));
        SystemClock.sleep(400);

        String analysisOfSubject = questionResponse.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject))
            tv_analysis.setText(analysisOfSubject);
        else
            tv_analysis.setText("暂无解析");
        // The caret is escaped because split takes a regex and a bare "^" is an anchor; "A<B&C^D"
        // yields two blanks, "A<B&C" and "D".
        String[] rightAnswerArray = questionResponse.getRightAnswer().
                split("\\^");
        inputAnswerArray = new String[rightAnswerArray.length];
        boolean showAnswer = false;
        // In review mode the array length follows the saved answer rather than the blank count.
        if (module_type == 3) { // 查看解析
            // This restores a saved answer in the "^"-joined format that onClick writes, including
            // "??" for blanks that were left empty.
            inputAnswerArray = questionResponse.
                    getCheckedAnswer().
                    split("\\^");
            showAnswer = true;
        } else { // 答题
            inputAnswerArray = new String[rightAnswerArray.length];
        }
        // The single flag makes the adapter both lock editing and show the answers.
        adapter = new CaseQuestionAnswerAdapter(getActivity(),
                /*是否可以编辑和显示答案*/showAnswer,
                rightAnswerArray,
                inputAnswerArray,
                questionResponse,
                new MyItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                    }
                });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The keyboard is hidden before reading so the panel closes whatever the outcome.
                Util.hideInputManager(getActivity(), et_content);
                StringBuilder stringBuilder = new StringBuilder("");
                boolean haveAnswer = false;
                for (int i = 0; i < inputAnswerArray.length; i++) {
                    Log.d("fan", "inputAnswerArray第" + i + "个: " + inputAnswerArray[i]);
                    // Empty blanks become "??" so every answer keeps its position, e.g. ["A",
                    // null, "C"] becomes "A^??^C".
                    if (null != inputAnswerArray[i] && !TextUtils.isEmpty(inputAnswerArray[i])) {
                        stringBuilder.append(inputAnswerArray[i]).append("^");
                        haveAnswer = true;
                    } else {
                        stringBuilder.append("??").append("^");
                    }
                }
                // This drops the trailing "^" added after the last blank.
                String checked = stringBuilder.substring(0, stringBuilder.length() - 1);
                Log.d("fan", "checked: " + checked);
                questionResponse.setCheckedAnswer(checked);
                if (haveAnswer) {
                    is_answer = 1;
                }
                if (1 == is_answer) {
                    // In module 2 the error area is hidden instead of the right answers being
                    // shown.
                    if (2 == module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else {
                        adapter.showRightAnswer(true);
                    }
                    // Only modes that are not review score and submit here, and confirm is hidden
                    // afterwards so the same answer is not sent twice.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Scores the stored answer against weighted keyword groups, records wrong answers with a
     * running count, saves the answer and posts it to the server.
     */
    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();
            try {
                String[] spaceCount = rightAnswer.split("\\^");
                String[] checkedAnswerArray = checkedAnswer.split("\\^");
                String weight = questionResponse.getWeight();
                BigDecimal allWeight = BigDecimal.ZERO;
                // Weights are split on "&" and consumed in the order the groups appear across all
                // blanks.
                String[] weightArray = weight.split("&");
                int w = 0;
                // When the answer's blank count differs from the right answer's, nothing is added,
                // the total stays zero and the answer counts as wrong.
                if (spaceCount.length == checkedAnswerArray.length) {
                    for (int i = 0; i < spaceCount.length; i++) {
                        String[] appo = spaceCount[i].split("&");
                        // Example: right "A<B&C^D", weights "0.3&0.3&0.4", answer "xB C^D" gives B
                        // 0.3, C 0.3, D 0.4, total 1.0, so it is right; answer "B^D" totals 0.7
                        // and is wrong.
                        for (int m = 0; m < appo.length; m++) {
                            String[] key = appo[m].split("<");
                            for (int j = 0; j < key.length; j++) {
                                if (checkedAnswerArray[i].contains(key[j])) {
                                    // The first "<"-separated alternative found in the answer adds
                                    // the group's weight once.
                                    allWeight = allWeight.add(new BigDecimal(weightArray[w].trim()));
                                    break;
                                }
                            }
                            // The index moves on for every group, matched or not, so each weight
                            // stays tied to its group; fewer weights than groups throws and lands
                            // in the catch below.
                            w++;
                        }
                    }
                }
                // compareTo is used because equals would treat 1.0 and 1 as different scales.
                if (allWeight.compareTo(BigDecimal.ONE) == 0) {
                    questionResponse.setUserIsRight(true);
                    Log.d("fan", "案例题 正确: " + checkedAnswer);
                } else {
                    Log.d("fan", "案例题 错误: " + checkedAnswer);
                    questionResponse.setModule_type(3);
                    QuestionResponse questionResponse1 =
                            db.searchQuestion("wrong_questions",
                                    "wrongAnswers", id);
                    // Starts from the count already stored for this question id, so the first
                    // wrong answer stores 1 and each later one adds 1.
                    int answerWrongCount = 0; // 赋值错误的次数
                    if (null != questionResponse1) {
                        answerWrongCount = questionResponse1.getAnswerWrongCount();
                    }
                    questionResponse.setAnswerWrongCount(answerWrongCount + 1); // 自增1
                    db.insertQuestions(questionResponse,
                            "wrong_questions", "wrongAnswers");
                }
            } catch (Exception e) {
                Log.d("fan", "异常: " + e);
            }
            // 1. 保存答案进记录
            db.insertQuestions(questionResponse, "questions", "answers");
            // 2. 提交到网络
            String userId = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
            // Session values from Util go to the request separately from the form options built
            // next.
            Map<String, Object> sessionMap = Util.getSessionMap3(getActivity());
            Map<String, Object> options = new HashMap<>();
            options.put("libraryId", questionResponse.getLibraryId());
            options.put("userId", userId);
            options.put("typeId", typeId);
            options.put("questionId", id);
            options.put("questionCode", questionResponse.getQuestionCode());
            options.put("correctOption", rightAnswer);
            // Empty values are sent as "" so the map never carries null for these fields.
            options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" :
                    questionResponse.getWeight());
            // The server reply is ignored; success and errors alike leave the screen unchanged.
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
            HttpMethods.getInstance().sendErrorQuestion(subscriber, options, sessionMap);
        }
    }
}
