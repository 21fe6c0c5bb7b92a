/*
 * Shows one true/false question, lets the user pick one option, and on confirmation stores the
 * answer in the local database and posts it to the server. onCreateView reads the arguments
 * written by newInstance, inflates the layout once and calls setViews, which runs
 * setQuestionContent, then setAdapter, then setOnclickListener. The option click handler changes
 * selection flags in list_answer, rebuilds the chosen answer with checkAllAnswer and sets
 * is_answer. onClick on the confirm button needs is_answer == 1 before it calls sendErrorItem.
 * isChosen locks the options after confirmation, and from the start when module_type is 3 or 4.
 */
package com.obverel.yszm.fragment.question;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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

/**
 * 判断题
 */
public class JudgementQuestionFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private QuestionResponse questionResponse;
    private int type;
    private int module_type = 0;
    private int is_answer = 0;
    private boolean isChosen;
    private int questionNumber = 0;


    private TextView tv_item_type;
    private TextView tv_question;
    private RecyclerView recyclerView_answer;
    private List<QuestionAnswerItemResponse> list_answer;
    private TextView tv_confirm;
    private LinearLayout ll_error;
    private TextView tv_wrong_count;
    private TextView tv_exam_wrong;
    private TextView tv_analysis;
    private TextView tv_your_answer;
    private TextView tv_right_answer;
    private AnswerItemAdapter adapter;
    private DatabaseHelper db;

    /**
     * The list position is stored under the "type" key, and the question is passed as a
     * Serializable. onCreateView reads all four values back under the same keys.
     */
    public static JudgementQuestionFragment newInstance(int position, int number, int module_type, QuestionResponse questionResponse) {
        Bundle args = new Bundle();
        args.putInt("type", position);
        args.putInt("questionNumber", number);
        args.putInt(Constants.MODULE_TYPE, module_type);
        args.putSerializable("questionResponse", questionResponse);
        JudgementQuestionFragment fragment = new JudgementQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView. EventBus rejects a second registration of
        // the same subscriber, so each view creation must be matched by this unregister.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber on the main thread that only logs. Any posted Integer reaches both this
     * method and onEventMainThread, because both take an Integer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer mType) {
        Log.d("fan", "onMessageEvent: " + mType);

    }

    @Subscribe
    public void onEventMainThread(Integer mType) {
        Log.d("fan", "判断题EventBus收到int:" + mType);
        flag = mType;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fan", "flag: " + flag);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        questionResponse = (QuestionResponse) bundle.getSerializable("questionResponse");

        int position = bundle.getInt("type");
        int module = bundle.getInt(Constants.MODULE_TYPE);
        questionNumber = bundle.getInt("questionNumber");

        type = position;
        module_type = module;
        db = SQLitManager.getInstance(getActivity());

        // The inflated view is cached in a field, so setViews runs only on the first inflation.
        // Later calls reuse the widgets as they were first filled.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jugement_question, container, false);
            setViews();
        }
        // A View may have only one parent. The cached view is detached from its old container so
        // the framework can attach it again without throwing.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    /**
     * Written by onEventMainThread and only logged in onResume.
     */
    private int flag = 0;

    private void setViews() {
        list_answer = new ArrayList<>();
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);


        // list_answer takes the question's own item list. Both the adapter and the click handler
        // work on this list.
        List<QuestionAnswerItemResponse> items = questionResponse.getQuestionItems();
        list_answer = items;

        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        recyclerView_answer = (RecyclerView) view.findViewById(R.id.recyclerView_answer);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        tv_your_answer = (TextView) view.findViewById(R.id.tv_your_answer);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);

        // 设置题目内容、正确与所选的答案
        setQuestionContent(questionResponse);

        // Vertical list of options. The divider uses a transparent colour, so it only spaces the
        // rows.
        recyclerView_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_answer.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, R.color.transparent));

        setAdapter();
        setOnclickListener();

    }


    /**
     * 设置题目内容
     */
    private void setQuestionContent(QuestionResponse questionResponse) {
        // Visibility depends on module_type. 1 shows confirm. 2 hides confirm and the error panel.
        // 3 and 4 lock the options and show the error panel; 4 also hides the user's answer. Any
        // other value, including the default 0, shows confirm and the type label.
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

            int wrong_count = questionResponse.getAnswerWrongCount();
            int exam_wrong = questionResponse.getExamWrong();
            Log.d("fan", "answerWrongCount: " + wrong_count);
            // The repeat-wrong count is shown only when the stored count is above 1. The
            // exam-wrong label shows for any non-zero value.
            tv_wrong_count.setVisibility(wrong_count > 1 ? View.VISIBLE : View.GONE);
            tv_exam_wrong.setVisibility(exam_wrong == 0 ? View.GONE : View.VISIBLE);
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
        String typename = "判断题";
        tv_item_type.setText(typename);
        // The question number is 1-based: questionNumber 0 gives "1. " after the prefix from
        // Util.setQuestionType1. The HTML is then parsed with URLImageParser so that embedded
        // images load into tv_question.
        StringBuilder stringBuilder = Util.setQuestionType1(typename, module_type);
        String textStr = questionResponse.getQuestionContent();
        stringBuilder.append(questionNumber + 1).append(". ");
        stringBuilder.append(textStr);

        URLImageParser p = new URLImageParser(getActivity(), tv_question);
        Spanned mark = Html.fromHtml(stringBuilder.toString(), p, null);
        tv_question.setText(mark);

        // Pauses the calling thread, which is the main thread during view creation, for 400 ms
        // before the answer lines are filled in.
        SystemClock.sleep(400);

        tv_right_answer.setText("正确答案: " + questionResponse.getRightAnswer());
        String checkedAnswer = questionResponse.getCheckedAnswer();
        // An empty or null stored answer shows the not-answered text instead of a blank.
        tv_your_answer.setText("已选答案: " + ((TextUtils.isEmpty(checkedAnswer)) ? "未作答" : checkedAnswer));
        String analysis = questionResponse.getAnalysisOfSubject();
        if (!TextUtils.isEmpty(analysis)) {
            tv_analysis.setText(analysis);
        } else {
            tv_analysis.setText("暂无解析");
        }

        // Commas are stripped from the right answer, and the result goes through StringSort.sort
        // before it is compared with the stored answer. A null stored answer never equals it, so
        // that case is shown in red.
        String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
        if (StringSort.sort(rightAnswer).equals(checkedAnswer)) {
            tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
        } else {
            tv_your_answer.setTextColor(getResources().getColor(R.color.red));
        }
    }

    private void setAdapter() {
        // The option click handler. Its selection and marking work runs only while isChosen is
        // false.
        adapter = new AnswerItemAdapter(getActivity(), list_answer, 4, false, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int pos = recyclerView_answer.getChildAdapterPosition(v);
                // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the clicked
                // view has no current adapter position. Such clicks are ignored.
                if (-1 == pos) {
                    return;
                }
                if (!isChosen) {
                    String rightAnswer = questionResponse.getRightAnswer().replaceAll(",", "");
                    int isChose = list_answer.get(pos).getSelected();
                    // Single choice. Tapping an unselected option clears every other option and
                    // selects it. For example, with options A and B and A selected, tapping B
                    // leaves A=0, B=1 and is_answer=1. Tapping the selected option clears it and
                    // sets is_answer back to 0.
                    if (0 == isChose) {
                        for (int i = 0; i < list_answer.size(); i++) {
                            if (i != pos) {
                                list_answer.get(i).setSelected(0);
                            }
                            list_answer.get(pos).setSelected(1);
                        }
                        is_answer = 1;
                    } else {
                        list_answer.get(pos).setSelected(0);
                        is_answer = 0;
                    }
                    // The rebuilt answer is saved on questionResponse, where sendErrorItem later
                    // reads it.
                    String checkAnswer = checkAllAnswer(questionResponse);

                    questionResponse.setCheckedAnswer(checkAnswer);
                    tv_your_answer.setText("已选答案：" + ((TextUtils.isEmpty(checkAnswer)) ? "未作答" : checkAnswer));
                    // Here the right answer is shown with commas removed. setQuestionContent shows
                    // it unchanged.
                    tv_right_answer.setText("正确答案：" + rightAnswer);
                    if (StringSort.sort(rightAnswer).equals(checkAnswer)) {
                        tv_your_answer.setTextColor(getResources().getColor(R.color.blue11));
                    } else {
                        tv_your_answer.setTextColor(getResources().getColor(R.color.red));
                    }
                    // Redraws every row so the new selection flags appear.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView_answer.setAdapter(adapter);
    }

    /**
     * 检查选项，组成一个字符串结果
     */
    private String checkAllAnswer(QuestionResponse questionResponse) {
        // Joins the item codes of the selected items in list order. For example, if only the item
        // with code "B" is selected, the result is "B".
        StringBuffer stringBuffer = new StringBuffer();
        List<QuestionAnswerItemResponse> itemsList = questionResponse.getQuestionItems();
        for (QuestionAnswerItemResponse answerBean : itemsList) {
            int itemStatus = answerBean.getSelected();
            String itemCode = answerBean.getItemCode();
            if (itemStatus == 1) {
                stringBuffer.append(itemCode);
            }
        }
        String checkedAnswer = null;
        // stringBuffer is never null at this point, so setIsAnswer(1) always runs. The result is
        // never null and is "" when nothing is selected.
        if (stringBuffer != null) {
            questionResponse.setIsAnswer(1);
            checkedAnswer = stringBuffer.toString();
        }
        return checkedAnswer;
    }

    private void setOnclickListener() {
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Confirm works only after an option is selected; otherwise a toast asks for an
                // answer. Module 2 keeps the error panel hidden, and every other module shows it.
                if (1 == is_answer) {
                    if (2 == module_type) {
                        ll_error.setVisibility(View.GONE);
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // The answer is recorded and sent only on the first confirmation. After that,
                    // isChosen stays true, and the adapter is told to lock its options.
                    if (!isChosen) {
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                    isChosen = true;
                    adapter.isChosen(isChosen);
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }
                break;
        }
    }

    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        String questionId = questionResponse.getId();

        // Nothing is stored or sent for an empty answer.
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();

            if (!TextUtils.isEmpty(checkedAnswer)) {
                // The right answer is compared exactly as stored, commas included, with the joined
                // item codes.
                if (rightAnswer.equals(checkedAnswer)) {
                    questionResponse.setUserIsRight(true);
                } else {
                    // A wrong answer is re-tagged as module 3, which setQuestionContent treats as
                    // the wrong-question view. Its wrong count is set to the stored record's count
                    // plus one: no record gives 1, and a stored count of 2 gives 3. It is then
                    // written to wrong_questions.
                    questionResponse.setModule_type(3);
                    //根据questionId去重，获取重复的试题
                    QuestionResponse duplicateResponse = db.searchQuestion("wrong_questions", "wrongAnswers", questionId);
                    int answerWrongCount = 0;
                    if (duplicateResponse != null) {
                        answerWrongCount = duplicateResponse.getAnswerWrongCount();
                    }
                    questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                    db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");

                }
            }
            // Right and wrong answers are both written to the general questions table.
            db.insertQuestions(questionResponse, "questions", "answers");

            //向服务器发送答题数据
            String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
            // Request body for the server. A missing answer or weight is sent as "" instead of
            // null, alongside the session map from Util.getSessionMap3.
            Map<String, Object> map = Util.getSessionMap3(getActivity());
            Map<String, Object> options = new HashMap<>();
            options.put("libraryId", questionResponse.getLibraryId());
            options.put("userId", login_unicode_id);
            options.put("typeId", typeId);
            options.put("questionId", questionId);
            options.put("questionCode", questionResponse.getQuestionCode());
            options.put("correctOption", rightAnswer);
            options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());

            // Every callback is empty, so neither the reply nor a failure changes the screen.
            Subscriber<BaseResponse> subscriber1 = new Subscriber<BaseResponse>() {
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
            HttpMethods.getInstance().sendErrorQuestion(subscriber1, options, map);
        }
    }
}
