/*
 * Shows one single-choice question from the QuestionResponse passed in the fragment arguments, and
 * records the user's answer. onCreateView inflates the layout once and fills it. The module_type
 * argument decides which parts are shown and whether choosing is locked from the start. Tapping an
 * option keeps at most one option selected, rebuilds the chosen-answer string and colours it
 * against the right answer. The first confirm with an answer selected stores the result in the
 * local database and posts it to the server. After that, isChosen blocks further changes. Any
 * posted Integer event is logged or copied into flag.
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

public class SingleChoiceQuestionTestFragment extends BaseFragment implements View.OnClickListener {


    private View view;
    private RecyclerView recyclerView_answer;
    private AnswerItemAdapter adapter;
    private List<QuestionAnswerItemResponse> list_answer;
    private TextView tv_confirm;
    /**
     * Set to 1 when an option becomes selected and to 0 when the tapped option is deselected;
     * onClick accepts confirm only while it is 1.
     */
    private int is_answer = 0;    //当前题目是否选择答案，默认为未选择
    private DatabaseHelper db;
    private QuestionResponse questionResponse;
    private int type;     //当前Fragment的题目类型
    private int module_type = 0;
    private TextView tv_question;
    /**
     * Locks option selection and stops sendErrorItem from running again; it is true from the start
     * in modes 3 and 4, and set true after confirm.
     */
    private boolean isChosen;
    private TextView tv_analysis;
    private TextView tv_right_answer;
    private TextView tv_your_answer;
    /**
     * Zero-based position of the question; the heading shows it plus one.
     */
    private int questionNumber = 0;
    private LinearLayout ll_error;
    private TextView tv_wrong_count;
    private TextView tv_exam_wrong;
    private TextView tv_item_type;
    /**
     * Overwritten by every Integer received in onEventMainThread; onResume only logs it.
     */
    private int flag = 0;


    /**
     * The bundle keys written here must match the ones onCreateView reads back. questionResponse
     * travels as Serializable, so the fragment works on a deserialized object rather than the
     * caller's instance.
     */
    public static SingleChoiceQuestionTestFragment newInstance(int type, int questionNumber, int module_type, QuestionResponse questionResponse) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("questionNumber", questionNumber);
        bundle.putInt(Constants.MODULE_TYPE, module_type);
        bundle.putSerializable("questionResponse", questionResponse);
        SingleChoiceQuestionTestFragment fragment = new SingleChoiceQuestionTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view registers again
        // without a second registration still active.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sticky subscriber, so an Integer posted as sticky before registration is also delivered here
     * on the main thread; it only logs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer flag) {
        Log.d("fan", "onMessageEvent: " + flag);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(Integer flag) {
        Log.d("fan", "onMessageEvent: " + flag);
    }
    /**
     * Non-sticky with the default thread mode, so it runs on the posting thread and only sees
     * Integers posted while registered.
     */
    @Subscribe
    public void onEventMainThread(Integer type) {
        Log.d("fan", "单选题EventBus收到int:" + type);
        flag = type;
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
        questionResponse = (QuestionResponse) getArguments().getSerializable("questionResponse");
        int type = getArguments().getInt("type");
        int module_type = getArguments().getInt(Constants.MODULE_TYPE);
        this.type = type;
        this.module_type = module_type;
        questionNumber = getArguments().getInt("questionNumber");
        db = SQLitManager.getInstance(getActivity());
        // The inflated view is cached in the field; when the fragment's view is recreated, the
        // same view is reused and setViews is not repeated, so selections and visibility survive.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_single_choice_question, container, false);
            setViews();
        }
        ViewGroup vg = (ViewGroup) view.getParent();
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned for reattachment.
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }


    private void setViews() {
        list_answer = new ArrayList<>();
        List<QuestionAnswerItemResponse> questionItems = questionResponse.getQuestionItems();
        // Later selection changes go through list_answer; checkAllAnswer reads
        // questionResponse.getQuestionItems() instead, so both must refer to the same list for the
        // answer string to follow the taps.
        list_answer = questionItems;
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        tv_your_answer = (TextView) view.findViewById(R.id.tv_your_answer);
        tv_wrong_count = (TextView) view.findViewById(R.id.tv_wrong_count);
        tv_exam_wrong = (TextView) view.findViewById(R.id.tv_exam_wrong);
        recyclerView_answer = (RecyclerView) view.findViewById(R.id.recyclerView_answer);
        tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        // All the views must be looked up before this call, because it sets their visibility and
        // text.
        setQuestionContent(questionResponse);
        recyclerView_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_answer.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, R.color.transparent));
        setAdapter(questionResponse);
        setOnclickListener();
    }

    /**
     * Concatenates the item codes of every option with selected == 1, in list order; with options
     * A, B, C and only B selected it returns "B", and with none selected it returns "". It marks
     * the response as answered on every call, including the empty case.
     */
    public String checkAllAnswer(QuestionResponse questionResponse) {
        StringBuffer stringBuffer = new StringBuffer();
        List<QuestionAnswerItemResponse> itemsList = questionResponse.getQuestionItems();
        for (QuestionAnswerItemResponse answerBean : itemsList) {
            int itemStatus = answerBean.getSelected();
            String itemCode = answerBean.getItemCode();
            if (itemStatus == 1) {
                stringBuffer.append(itemCode);
            }
        }
        if (stringBuffer != null) {
            questionResponse.setIsAnswer(1);
            return stringBuffer.toString();     //当前题目的答案
        } else {
            return null;
        }
    }

    /**
     * 设置单选题的内容
     */
    private void setQuestionContent(QuestionResponse questionContent) {
        // Mode 1: confirm button shown, answer/analysis panel hidden, type label hidden.
        if (1 == module_type) {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.GONE);
        } else if (2 == module_type) {
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        } else if (3 == module_type) {      //错题模式
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
            int answerWrongCount = questionResponse.getAnswerWrongCount();
            int examWrong = questionResponse.getExamWrong();
            // The repeat-error label appears only from the second wrong answer on; for example, a
            // count of 1 hides it and 2 shows it.
            if (answerWrongCount > 1){
                tv_wrong_count.setVisibility(View.VISIBLE);
            }else {
                tv_wrong_count.setVisibility(View.GONE);
            }
            tv_exam_wrong.setVisibility(examWrong == 0 ? View.GONE : View.VISIBLE);

        } else if (4 == module_type){
            isChosen = true;
            tv_confirm.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_item_type.setVisibility(View.VISIBLE);
            tv_your_answer.setVisibility(View.GONE);
        }
         else {
            tv_confirm.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            tv_item_type.setVisibility(View.VISIBLE);
        }
        String question_type = "单选题";

        tv_item_type.setText(question_type);
        StringBuilder stringBuilder = Util.setQuestionType1(question_type, module_type);
        String content = questionContent.getQuestionContent();
        // For example, questionNumber 0 appends "1. " after the prefix built by
        // Util.setQuestionType1, then the HTML question body.
        stringBuilder.append(String.valueOf(questionNumber+1)).append(". ");
        stringBuilder.append(content);
        Log.d("fan", "questionContent: " + stringBuilder);
        URLImageParser urlImageParser = new URLImageParser(getActivity(), tv_question);
        // URLImageParser is passed as the image getter so that img tags in the HTML content are
        // fetched into tv_question.
        tv_question.setText(Html.fromHtml(stringBuilder.toString(), urlImageParser, null));
        SystemClock.sleep(400);//让当前线程停止指定的毫秒数
        tv_right_answer.setText("正确答案: " + questionContent.getRightAnswer());   //设置正确答案
        String checkedAnswer = questionContent.getCheckedAnswer();
        tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(checkedAnswer) ? "未作答" : checkedAnswer));       //设置已做答的答案
        String analysisOfSubject = questionContent.getAnalysisOfSubject();      //解析
        if (!TextUtils.isEmpty(analysisOfSubject)) {
            tv_analysis.setText(analysisOfSubject);
        } else {
            tv_analysis.setText("暂无解析");
        }
        // Commas are removed before comparing, so "A,C" becomes "AC" before StringSort.sort. A
        // null or differing checked answer makes equals false, which gives the red colour.
        String rightAnswer = questionResponse.getRightAnswer().replace(",", "");
        if (StringSort.sort(rightAnswer).equals(checkedAnswer)) {
            tv_your_answer.setTextColor(this.getResources().getColor(R.color.blue11));
        } else {
            tv_your_answer.setTextColor(this.getResources().getColor(R.color.red));
        }
    }

    /**
     * 设置Adapter
     */
    private void setAdapter(final QuestionResponse questionResponse) {
        adapter = new AnswerItemAdapter(getActivity(), list_answer, 2, false, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // NO_POSITION is returned when the clicked view is no longer bound to an adapter
                // row, and such clicks are ignored.
                int position = recyclerView_answer.getChildAdapterPosition(view);
                if (RecyclerView.NO_POSITION != position) {
                    Log.d("fan", "onItemClick() returned: " + "做选项点击操作");
                    if (!isChosen) {        //尚未确认答案时才允许继续选择
                        int selected = list_answer.get(position).getSelected();     //获取选中状态
                        String rightAnswer = questionResponse.getRightAnswer().replace(",", "");
                        // Selecting an unselected option clears every other one, which keeps
                        // single choice. For example, with A selected, tapping C leaves only C
                        // selected and the answer becomes "C". Tapping the selected option instead
                        // leaves nothing selected and the answer "".
                        if (selected == 0) {
                            for (int i = 0; i < list_answer.size(); i++) {
                                if (i != position) {
                                    list_answer.get(i).setSelected(0);
                                }
                                list_answer.get(position).setSelected(1);
                            }
                            is_answer = 1;
                        } else {
                            list_answer.get(position).setSelected(0);
                            is_answer = 0;
                        }

                        // The rebuilt answer is written back into questionResponse, which is what
                        // sendErrorItem later reads as the user's choice.
                        String answer = checkAllAnswer(questionResponse);
                        questionResponse.setCheckedAnswer(answer);
                        tv_your_answer.setText("已选答案：" + (TextUtils.isEmpty(answer) ? "未作答" : answer));
                        tv_right_answer.setText("正确答案：" + rightAnswer);
                        if (StringSort.sort(rightAnswer).equals(answer)) {
                            tv_your_answer.setTextColor(SingleChoiceQuestionTestFragment.this.getResources().getColor(R.color.blue11));
                        } else {
                            tv_your_answer.setTextColor(SingleChoiceQuestionTestFragment.this.getResources().getColor(R.color.red));
                        }
                        // A full refresh is needed because the tap can change other rows' selected
                        // flags as well as the tapped one.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        recyclerView_answer.setAdapter(adapter);
    }

    private void setOnclickListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Confirm does nothing but show a toast until an option is selected.
                if (1 == is_answer) {      //选择了答案，现在才开始显示正确答案和解析
                    // Mode 2 keeps the answer panel hidden and mode 3 leaves it as already set;
                    // other modes reveal it now.
                    if (2 == module_type){
                        ll_error.setVisibility(View.GONE);
                    }else if (3 == module_type){

                    }else {
                        ll_error.setVisibility(View.VISIBLE);
                    }
                    // Submission happens only on the first confirm. In modes 3 and 4 isChosen is
                    // already true, so nothing is sent and the confirm button stays in its current
                    // state.
                    if (!isChosen) {    //如果没有做过选择，则向后台推送错题信息
                        sendErrorItem();
                        tv_confirm.setVisibility(View.GONE);
                    }
                    isChosen = true;
                    // Passes the lock to the adapter as well, since taps are already ignored here
                    // once isChosen is true.
                    adapter.isChosen(isChosen);
                } else {
                    Util.toast(getActivity(), "您还未作答");
                }
                break;
        }
    }

    /**
     * Runs only when a checked answer exists. A wrong answer is also stored in wrong_questions
     * with module_type 3 and an incremented wrong count. The question is then saved in the
     * questions table either way, and the choice is posted to the server.
     */
    private void sendErrorItem() {
        String checkedAnswer = questionResponse.getCheckedAnswer();     //用户选择的答案
        String rightAnswer = questionResponse.getRightAnswer();     //该题正确答案
        String id = questionResponse.getId();
        if (!TextUtils.isEmpty(checkedAnswer)) {
            String typeId = questionResponse.getTypeId();
            String rightAnswerSort = StringSort.sort(rightAnswer.replace(",", "").trim());
            if (!TextUtils.isEmpty(checkedAnswer)) {
                if (rightAnswerSort.equals(checkedAnswer)) {        //回答正确
                    questionResponse.setUserIsRight(true);
                } else {
                    questionResponse.setModule_type(3);
                    // The previous wrong count comes from the existing wrong_questions row for
                    // this id. For example, a stored count of 2 becomes 3, and a missing row gives
                    // 1.
                    QuestionResponse questionResponse1 = db.searchQuestion("wrong_questions", "wrongAnswers", id);
                    int answerWrongCount = 0;
                    if (questionResponse1!= null){
                        answerWrongCount = questionResponse1.getAnswerWrongCount();     //获得错误次数
                    }
                    questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                    db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                }
            }
            // For a wrong answer the object written here already carries module_type 3 and the new
            // wrong count, because it was changed above.
            db.insertQuestions(questionResponse, "questions", "answers");

            String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);
            Map<String, Object> sessionMaps = Util.getSessionMap3(getActivity());
            Map<String, Object> maps = new HashMap<>();
            maps.put("libraryId", questionResponse.getLibraryId());
            maps.put("userId", login_unicode_id);
            maps.put("typeId", typeId);
            maps.put("questionId", id);
            maps.put("questionCode", questionResponse.getQuestionCode());
            // The server receives the raw right answer, with any commas, while the local
            // comparison used the comma-stripped, sorted form.
            maps.put("correctOption", rightAnswer);
            maps.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            maps.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" : questionResponse.getWeight());

            // All callbacks are empty, so the server's reply and any network error have no effect
            // on the screen or the stored data.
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
            HttpMethods.getInstance().sendErrorQuestion(subscriber, maps, sessionMaps);
        }
    }

}
