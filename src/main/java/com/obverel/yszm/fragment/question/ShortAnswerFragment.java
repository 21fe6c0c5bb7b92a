/*
 * Shows one short-answer question, lets the user type and confirm an answer, then grades it and
 * records it. newInstance packs the arguments, onCreateView reads them and builds the view once,
 * and setQuestionContent picks which controls show by module type. Typing mirrors the answer into
 * the shared QuestionResponse. Confirming calls sendErrorItem at most once per fragment instance;
 * it grades type "5" questions by keyword matching, stores wrong ones with a growing count, saves
 * every non-empty answer locally and posts it to the server. EventBus registration spans from
 * onCreateView to onDestroyView.
 */
package com.obverel.yszm.fragment.question;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.URLImageParser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ShortAnswerFragment extends BaseFragment implements View.OnClickListener{

    private TextView           tv_wrong_count;//试题答错次数
    private TextView           tv_exam_wrong;//考试答错
    private EditText           et_content;
    private LinearLayout       ll_error;
    private TextView           tv_analysis;//解析
    private TextView           tv_confirm;//确定
    private TextView           tv_right_answer;
    private TextView           tv_question;
    private TextView           tv_item_type;
    /**
     * Zero-based position; the user sees it as questionNumber + 1 in the question text.
     */
    private int questionNumber = 0;
    /**
     * Root view cached across onCreateView calls, so the inflated layout and what the user typed
     * survive when the fragment's view is recreated.
     */
    private View view;
    private int type;
    private QuestionResponse questionResponse;
    private int module_type;//1.新的和未做过的题目；2.做过的题目 3.错题 4.收藏
    private int is_answer = 0;//1已作答
    private DatabaseHelper db;
    /**
     * Becomes true after the first accepted confirm, and starts true for module types 3 and 4;
     * while it is true, confirm no longer calls sendErrorItem.
     */
    private boolean isChosen;

    /**
     * The keys here must match the ones onCreateView reads back; the QuestionResponse travels as a
     * Serializable.
     */
    public static ShortAnswerFragment newInstance(int type, int questionNumber, int module_type, QuestionResponse questionResponse){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("questionNumber", questionNumber);
        bundle.putInt(Constants.MODULE_TYPE, module_type);
        bundle.putSerializable("questionResponse", questionResponse);
        ShortAnswerFragment fragment = new ShortAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView. EventBus rejects registering the same
        // subscriber twice, so the two calls must stay tied to the view lifecycle.
        EventBus.getDefault().unregister(this);
    }

    // Sticky int events, delivered on the main thread
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer event) {
        // Because this subscriber is sticky, the last posted sticky Integer arrives here as soon
        // as register runs.
        Log.d("fan", "onMessageEvent: " + event);
    }

    /**
     * With no threadMode this runs on the posting thread, whatever the method name says; it gets
     * the same Integer events as onMessageEvent and keeps the latest one in flag.
     */
    @Subscribe
    public void onEventMainThread(Integer event) { // 这里接收EventBus 发来信号。
//在Eventbus发来信号后，于此做处理
        Log.d("fan", "简答题EventBus收到int:" + event);
        flag = event;
    }

    private int flag = 0;

    @Override
    public void onResume() {
        super.onResume();
        // flag is only logged here.
        Log.d("fan", "flag: " + flag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        questionResponse = (QuestionResponse) arguments.getSerializable("questionResponse");
        int type = arguments.getInt("type");
        int module_type = arguments.getInt(Constants.MODULE_TYPE);
        this.type = type;
        this.questionNumber = arguments.getInt("questionNumber");
        this.module_type = module_type;
        db = SQLitManager.getInstance(getActivity());
        Log.d("fan", "questionResponse:" + questionResponse);
        // Inflate and bind only on the first call; later calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_short_answer_question, container, false);
            setViews();
        }
        // A reused view may still be attached to the previous container, and adding a child that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setViews() {
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);
        et_content = (EditText) view.findViewById(R.id.et_content);

        // The watcher writes every edit into questionResponse, so the checked answer stays current
        // before confirm is pressed.
        et_content.addTextChangedListener(listener);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);

        setQuestionContent(questionResponse);
        setOnclickListener();
    }

    private void setQuestionContent(QuestionResponse questionResponse) {
        // Module 1 shows confirm and hides the analysis panel and type label; 2 hides confirm and
        // analysis; 3 and 4 show analysis and set isChosen so confirm never sends; any other value
        // acts like 1 but shows the type label.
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
            // Setting the text also fires the watcher, which writes the trimmed text back into
            // checkedAnswer.
            String checkedAnswer = questionResponse.getCheckedAnswer();
            if (!TextUtils.isEmpty(checkedAnswer)) {
                et_content.setText(checkedAnswer);
            } else {
                et_content.setText("");
            }
            int answerWrongCount = questionResponse.getAnswerWrongCount();
            int examWrong = questionResponse.getExamWrong();
            // The wrong-count label appears only from the second wrong answer on: a count of 1
            // hides it, 2 shows it.
            tv_wrong_count.setVisibility(answerWrongCount > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(examWrong != 0 ? View.VISIBLE : View.GONE);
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
        String question_type = "简答题";
        tv_item_type.setText(question_type);
        // Util.setQuestionType1 builds a prefix from the label and module type; the number and the
        // content are appended to it.
        StringBuilder stringBuilder = Util.setQuestionType1(question_type, module_type);

        String content = questionResponse.getQuestionContent();
        stringBuilder.append(String.valueOf(this.questionNumber + 1)).append(". ");
        stringBuilder.append(content);

        // Passed as the ImageGetter, so Html.fromHtml asks it for a drawable for each img tag in
        // the content.
        URLImageParser imageGetter = new URLImageParser(getActivity(), tv_question);

        tv_question.setText(Html.fromHtml(stringBuilder.toString(), imageGetter, null));

        SystemClock.sleep(400);

        String analysisOfSubject = questionResponse.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysisOfSubject)) {
            tv_analysis.setText(analysisOfSubject);
        } else {
            tv_analysis.setText("暂无解析");
        }
        // replaceAll takes a regex, so '&' and '<' are replaced literally while '^' matches the
        // start of the string. For example, "A<B&C" becomes "A<B、C", then "A或B、C", then gets two
        // leading spaces.
        tv_right_answer.setText("正确答案：" + questionResponse.getRightAnswer().replaceAll("&", "、").replaceAll("<", "或").replaceAll("^","  "));
    }

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {//作答解析
            case R.id.tv_confirm:
                Util.hideInputManager(getActivity(), et_content);
                // Trimming means whitespace-only input counts as no answer.
                String answers = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(answers)) {
                    questionResponse.setCheckedAnswer(answers);
                    // is_answer is never reset, so after one non-empty confirm, later confirms
                    // with an empty box still take the answered path.
                    is_answer = 1;
                }

                if (1 == is_answer) {
                    // Questions already done (module 2) keep the analysis panel hidden; every
                    // other module reveals it.
                    if (2 == module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // Locks the input once an answer is accepted.
                    et_content.setFocusable(false);

                    // isChosen guards the call, so grading, storage and upload happen once, and
                    // confirm is hidden after it.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                    isChosen = true;
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }


                break;
            default:
                break;
        }
    }

    /**
     * 发送错题
     */
    private void sendErrorItem() {
        // Reads the answer stored by the watcher or onClick; nothing is graded, saved or sent when
        // it is empty.
        String trim = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String id = questionResponse.getId();
        if (!TextUtils.isEmpty(trim)) {
            String typeId = questionResponse.getTypeId();

            // Only typeId "5" is graded; other types skip straight to the save and the upload.
            if ("5".equals(typeId)) {
                try {
                    String s = rightAnswer;
                    String[] split = s.split("&");

                    String user_chooseAnswer = trim;
                    String weight = questionResponse.getWeight();
                    String[] split1 = weight.split("&");
                    boolean isRightAnswer = true;

                    // The answer counts as right only if it contains, as a substring, one of the
                    // '<'-separated alternatives of each '&'-separated part of the right answer.
                    // The number of parts checked comes from the '&' count in weight, not in
                    // rightAnswer.
                    for (int i = 0; i < split1.length; i++) {
                        // Example: rightAnswer "red<crimson&blue", weight "2&3", answer "crimson,
                        // blue". Part 0 has alternatives red and crimson and matches on crimson;
                        // part 1 is blue and matches, so the answer is right. If weight has more
                        // parts than rightAnswer, split[i] throws, and the catch skips both the
                        // right flag and the wrong-count update, while the save and upload below
                        // still run.
                        String[] split2 = split[i].split("<");
                        boolean contains = false;
                        for (int j = 0; j < split2.length; j++) {
                            contains = contains || user_chooseAnswer.contains(split2[j]);
                        }
                        if (!contains) {
                            // isRightAnswer only moves from true to false, so one unmatched part
                            // fails the whole answer.
                            isRightAnswer = contains;
                        }
                    }

                    if (isRightAnswer) {
                        QuestionResponse questionResponse1 = questionResponse;
                        questionResponse1.setUserIsRight(true);
                        Log.d("fan", "简答题 正确: " + user_chooseAnswer);
                    } else {
                        QuestionResponse questionResponse2 = questionResponse;
                        // Marks the question as a wrong-question entry before it is stored.
                        questionResponse2.setModule_type(3);
                        //做错的题目存数据库
                        //查询同一题目
                        QuestionResponse mul_error_question = db.searchQuestion("wrong_questions", "wrongAnswers", id);
                        // The count builds on the stored record with the same id, so each wrong
                        // confirm adds one to it; a first miss stores 1.
                        int answerWrong = 0;
                        if (mul_error_question != null) {
                            answerWrong = mul_error_question.getAnswerWrongCount();
                        }
                        questionResponse.setAnswerWrongCount(answerWrong + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every non-empty answer, graded or not, after any wrong-question insert.
            db.insertQuestions(questionResponse, "questions", "answers");

            // The request carries the question's identifiers, the right answer, the user's answer
            // and weight, with a null weight sent as an empty string.
            String user_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
            Map<String, Object> sessionMap = Util.getSessionMap3(getActivity());
            Map<String, Object> map = new HashMap<>();
            map.put("libraryId", questionResponse.getLibraryId());
            map.put("userId", user_id);
            map.put("typeId", typeId);
            map.put("questionId", id);
            map.put("questionCode", questionResponse.getQuestionCode());
            map.put("correctOption", rightAnswer);
            if (TextUtils.isEmpty(trim)) {
                trim="";
            }
            map.put("userChoose", trim);
            map.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());
            // The subscriber ignores both the response and any error, so a failed upload is
            // neither shown nor retried.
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
            HttpMethods.getInstance().sendErrorQuestion(subscriber, map, sessionMap);
        }
    }


    private TextWatcher listener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or whitespace-only text stores an empty string, which sendErrorItem treats as
            // no answer.
            String trim = s.toString().trim();
            if (!TextUtils.isEmpty(trim)) {
                questionResponse.setCheckedAnswer(trim);
            } else {
                questionResponse.setCheckedAnswer("");
            }

        }
    };
}
