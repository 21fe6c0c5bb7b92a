/*
 * Runs a practice session that shows one question per page in a swipeable pager. getData fills
 * list from one of three sources: a single question passed in the intent, the collected questions
 * in the local database, or a database query on a worker thread. It then posts COMPLETED to
 * handler, so freshUI builds the fragments on the main thread and reopens the page saved for this
 * library and type. The page listeners keep position, the "n/total" counter and the collect icon
 * in step with the pager, and sendErrorItem grades one answered question, stores it in
 * wrong_questions if wrong and uploads it. Leaving through the back key or back() saves the
 * current page under the key freshUI reads, returns result 200 and finishes.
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
import com.obverel.yszm.fragment.BaseFragment;
import com.obverel.yszm.fragment.question.CaseQuestionFragment;
import com.obverel.yszm.fragment.question.JudgementQuestionFragment;
import com.obverel.yszm.fragment.question.MultipleChoiceQuestionsFragment;
import com.obverel.yszm.fragment.question.ShortAnswerFragment;
import com.obverel.yszm.fragment.question.SingleChoiceQuestionTestFragment;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.study.QuestionResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.QuestionTypeUtil;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.CommonViewHolder;
import com.obverel.yszm.view.StringSort;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 练习模块
 */

public class StudyAnswerQuestionActivity extends BaseActivity implements ViewPager
        .OnPageChangeListener, View.OnClickListener {
    /**
     * The only message code handler reacts to; every path in getData sends it once after list has
     * been filled.
     */
    private static final int COMPLETED = 0;
    private NoScrollViewPager viewPager;
    private TextView tv_finish_count;
    /**
     * Questions in page order; after freshUI, list entry i is shown by page i, and position,
     * onPageSelected, onClick and the popup grid all index into it by page number.
     */
    private List<QuestionResponse> list;
    /**
     * Pages handed to the pager adapter, built once by freshUI in the same order as list.
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Current page; set by freshUI when a saved page is restored and by onPageSelected. It is the
     * page saved on exit and the question that the collect icon toggles.
     */
    private int position = 0;
    private int studyCount = 0;
    private String library_id;
    private DatabaseHelper db;
    /**
     * Page number read from the saved settings in freshUI, compared with position when the session
     * is saved.
     */
    private int index = 0;
    /**
     * Page selected before the current one; onPageSelected compares it with the new page to tell a
     * forward swipe.
     */
    private int positionOld = 0;
    private ImageView iv_collect;
    private BottomPopupWindow bottomPopupWindow;
    private int module_type = 0;
    private int type_id = 0;

    /**
     * Created with the main thread's looper, because the field is initialised while the activity
     * is built, so freshUI always runs on the main thread even when the worker thread in getData
     * sends the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPLETED) {
                freshUI();
            }
        }
    };


    /**
     * Must run on the main thread after list is filled and after iv_collect has been assigned in
     * setOnClickListener, since it touches views and the fragment manager and reads iv_collect.
     */
    private void freshUI() {
        // One page per list entry, and i is the list position. Type "1" entries are dropped from
        // the list, and any unlisted id adds no page.
        for (int i = 0; i < list.size(); i++) {
            QuestionResponse questionResponse = list.get(i);

            String typeId = questionResponse.getTypeId();
            // Removing at i and then decrementing i makes the next pass read the entry that moved
            // into slot i, so no entry is skipped. For example, types [1, 2] leave a single page
            // for the type-2 entry, with list index 0.
            if ("1".equals(typeId)) {
                list.remove(i--);
            } else if ("2".equals(typeId)) {
                SingleChoiceQuestionTestFragment fragment = SingleChoiceQuestionTestFragment
                        .newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("3".equals(typeId)) {
                MultipleChoiceQuestionsFragment fragment = MultipleChoiceQuestionsFragment
                        .newInstance(1, i, module_type, questionResponse);
                fragments.add(fragment);
            } else if ("4".equals(typeId)) {
                JudgementQuestionFragment fragment = JudgementQuestionFragment.newInstance(1, i,
                        module_type, questionResponse);
                fragments.add(fragment);
            } else if ("5".equals(typeId)) {
                ShortAnswerFragment fragment = ShortAnswerFragment.newInstance(1, i, module_type,
                        questionResponse);
                fragments.add(fragment);
            } else if ("6".equals(typeId)) {
                CaseQuestionFragment fragment = CaseQuestionFragment.newInstance(1, i, module_type,
                        questionResponse);
                fragments.add(fragment);
            }
        }
        // The adapter gets the finished fragments list once; entries added to list later would get
        // no page.
        StudyAnswerQuestionAdapter adapter = new StudyAnswerQuestionAdapter(fragments,
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        //加载以前的记录
        int index = Util.getInt(this, library_id + type_id);
        // The saved page is read under the key library_id + type_id, the same one
        // submitLastQuestion writes. For example, library "12" with type 3 uses key "123".
        this.index = index;
        // With no questions the icon is hidden and no listener is attached, so the page callbacks
        // never index an empty list.
        if (list.isEmpty()) {
            iv_collect.setVisibility(View.GONE);
            closeDialog();
            return;
        }
        // Modules 4 and 5 always open on the first page and ignore the saved one. In every branch
        // an isCollected of 1 shows ic_collect_unselected and any other value shows
        // ic_collect_selected.
        if (4 == module_type) {
            int isCollected = list.get(0).getIsCollected();
            iv_collect.setImageResource(1 == isCollected ? R.mipmap.ic_collect_unselected : R
                    .mipmap.ic_collect_selected);
            viewPager.setCurrentItem(0);
            tv_finish_count.setText("1/" + fragments.size());
        } else if (5 == module_type) {
            int isCollected = list.get(0).getIsCollected();
            iv_collect.setImageResource(1 != isCollected ? R.mipmap.ic_collect_selected : R
                    .mipmap.ic_collect_unselected);
            viewPager.setCurrentItem(0);
            tv_finish_count.setText("1/" + fragments.size());
        } else {
            // list is not empty here, because list.get(0) throws on an empty list. A saved index
            // that is not below list.size() opens the first page.
            if (index <= 0 || index >= list.size()) {
                int isCollected = list.get(0).getIsCollected();
                iv_collect.setImageResource(1 != isCollected ? R.mipmap.ic_collect_selected : R
                        .mipmap.ic_collect_unselected);
                viewPager.setCurrentItem(0);
                tv_finish_count.setText("1/" + fragments.size());
            } else {
                int isCollected = list.get(index).getIsCollected();
                iv_collect.setImageResource(1 != isCollected ? R.mipmap.ic_collect_selected : R
                        .mipmap.ic_collect_unselected);
                // position must match the restored page so that a collect toggle or an immediate
                // exit acts on it. For example, a saved 3 with 10 questions shows "4/10".
                position = index;
                tv_finish_count.setText(index + 1 + "/" + fragments.size());
                viewPager.setCurrentItem(index);
            }
        }

        // The listener is added only after the first page is set, so that setup does not reach
        // onPageSelected. This is why each branch above sets the icon and the counter itself.
        viewPager.addOnPageChangeListener(this);
        closeDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_answer_question);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // This field is the database handle that sendErrorItem and onClick write through.
        db = SQLitManager.getInstance(this);
    }

    @Override
    protected void findViewById() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);
    }

    @Override
    protected void getData() {
        // Both lists are created here, and viewPager must already have been found by findViewById.
        list = new ArrayList<>();
        fragments = new ArrayList<>();
        viewPager.setScroll(true);
        Intent intent = getIntent();

        int module_type = intent.getIntExtra(Constants.MODULE_TYPE, 0);
        this.module_type = module_type;

        // 59 means a single question searched for, 58 means the collected list, and any other
        // value means a normal practice query.
        int isSearch = intent.getIntExtra("isSearch", 0);
        if (59 == isSearch) {//搜索题目
            QuestionResponse questionResponse = (QuestionResponse) intent.getSerializableExtra
                    ("question");
            list.add(questionResponse);

            // A searched question needs no loading dialog; the message is still posted, so freshUI
            // runs later from the main queue and not inside getData.
            Message msg = new Message();
            msg.what = COMPLETED;
            handler.sendMessage(msg);
        } else {
            if (58 == isSearch) {//收藏
                // This database read runs on the calling thread while the dialog shows. The flag 1
                // and the two table names go to getCollectedQuestionList as they are.
                DatabaseHelper db = SQLitManager.getInstance(this);
                final String library_id = intent.getStringExtra(Constants.LIBRARY_ID);
                this.library_id = library_id;
                //加载收藏的题目
                final int type_id = intent.getIntExtra(Constants.TYPE_ID, 0);
                this.type_id = type_id;

                //展示Dialog
                showDialog(this);
                List<QuestionResponse> questionList = db.getCollectedQuestionList("questions",
                        "answers", library_id, 1);
                list.addAll(questionList);

                Message msg = new Message();
                msg.what = COMPLETED;
                handler.sendMessage(msg);
            } else {//开始练题了
                final String library_id = intent.getStringExtra(Constants.LIBRARY_ID);
                this.library_id = library_id;
                final int type_id = intent.getIntExtra(Constants.TYPE_ID, 0);
                this.type_id = type_id;

                //展示Dialog
                showDialog(this);

                // The query runs off the main thread. The message is sent only after
                // loadLocalDataBaseQuestions has added to list, so freshUI never sees a
                // half-filled list.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        loadLocalDataBaseQuestions(2, library_id, type_id);
                        Message msg = new Message();
                        msg.what = COMPLETED;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalDataBaseQuestions(int module_type, String library_id, int type_id) {
        // Both branches issue the same query with the arguments given, and the caller in getData
        // always passes module 2. The results are appended to list on whatever thread calls this
        // method.
        DatabaseHelper db = SQLitManager.getInstance(this);
        List<QuestionResponse> questionList;
        //错题专项
        if (3 == module_type) {
            questionList = db.getQuestions(library_id, type_id, module_type, "questions",
                    "answers");
        } else {//练题
            questionList = db.getQuestions(library_id, type_id, module_type, "questions",
                    "answers");
        }

        list.addAll(questionList);
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideInputKeyboard(final Context context) {
        // The context must be an Activity or this cast throws.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // Nothing is hidden when no view has focus, because there is then no window token
                // to pass.
                if (activity.getCurrentFocus() != null) {
                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }

    /**
     * 发送做错的题目到Server
     */
    private void sendErrorItem(boolean isLast, int position) {// 发送做错的题
        // position must be a valid list index. When no answer is recorded the method does nothing,
        // including no upload.
        final QuestionResponse questionResponse = list.get(position);
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        final String id = questionResponse.getId();
        if (!TextUtils.isEmpty(checkedAnswer)) {//已记录答案
            String typeId = questionResponse.getTypeId();
            if ("5".equals(typeId)) {//简答题判断
                try {
                    String[] answerArray = rightAnswer.split("&");//答案集合text<answer>test1<answer2>&
                    String weight = questionResponse.getWeight();
                    String[] weightArray = weight.split("&");//权重集合

                    // Starts true and becomes false as soon as checkedAnswer contains no
                    // alternative of one "&" group. True is then taken as correct.
                    boolean isWrong = true;
                    // Worked example: right answer "a<b&c" with weight "0.5&0.5" gives the groups
                    // ["a","b"] and ["c"]. The answer "b c" matches both groups and counts as
                    // correct; the answer "a" fails the second group and counts as wrong. The
                    // weights only set how many groups are checked.
                    for (int i = 0; i < weightArray.length; i++) {
                        // When the weight has more groups than the answer, answerArray[i] throws,
                        // and the catch below swallows it.
                        String[] muchAnswerArray = answerArray[i].split("<");
                        boolean contains = false;
                        for (int j = 0; j < muchAnswerArray.length; j++) {
                            contains = contains || checkedAnswer.contains(muchAnswerArray[j]);
                        }
                        if (!contains) {
                            isWrong = contains;
                        }
                    }

                    if (isWrong) {//做对了
                        //更新该条题目状态
                        questionResponse.setUserIsRight(true);
                        Log.d("fan", "简答题 正确: " + checkedAnswer);
                        // A correct short answer returns here, so it is never uploaded, unlike
                        // every other graded case.
                        return;
                    } else {
                        Log.d("fan", "简答题 错误: " + checkedAnswer);
                        //保存做错的题目
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        //答题错误，保存为错题
                        questionResponse.setModule_type(3);
                        // The object in list is changed in place before it is written to
                        // wrong_questions: it gets module type 3 and a wrong count raised by one,
                        // so later reads of this entry see both.
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                } catch (Exception e) {
                    // After an exception the question is neither marked right nor stored as wrong,
                    // but it is still uploaded below.
                    e.printStackTrace();
                }
            }
            // This is a new if and not an else-if, so a short answer that reached this point falls
            // through the chain without matching any later type.
            if ("6".equals(typeId)) {//案例题判断
                try {
                    String[] spaceCount = rightAnswer.split("\\^");//一共多少小空
                    // String.split drops trailing empty parts, so an answer with an empty last
                    // blank such as "a^" yields one part. A two-blank question then counts as
                    // wrong.
                    String[] checkedAnswerArray = checkedAnswer.split("\\^");//记录用户所有的回答

                    String weight = questionResponse.getWeight();//一共多少小空-每个小空多少个关键词
                    String[] weightArray = weight.split("&");//关键词对应的权重

                    // index runs through all blanks, so weightArray is one flat list covering
                    // every keyword of every blank in order.
                    int index = 0;
                    BigDecimal weightValue = BigDecimal.ZERO;
                    // Worked example: right answer "x<y&z^w", weight "0.5&0.25&0.25" and answer
                    // "y^w". Blank one matches "y" and adds 0.5, misses "z", and blank two matches
                    // "w" and adds weight 2, which is 0.25. The total is 0.75, so the answer
                    // counts as wrong.
                    if (spaceCount.length == checkedAnswerArray.length) {//作答空数与答案一致
                        for (int i = 0; i < spaceCount.length; i++) {
                            String[] keyWords = spaceCount[i].split("&");//每个关键词
                            //判断每个关键词对应的权重
                            for (int j = 0; j < keyWords.length; j++) {
                                String[] keyWrodss = keyWords[j].split("<");
                                for (int k = 0; k < keyWrodss.length; k++) {
                                    if (checkedAnswerArray[i].contains(keyWrodss[k])) {
                                        // Only the first matching alternative adds its keyword's
                                        // weight, so each keyword counts once. index advances
                                        // once per keyword, not once per alternative.
                                        weightValue = weightValue.add(
                                                new BigDecimal(weightArray[index].trim()));
                                        break;
                                    }
                                }
                                //计算到第几个关键词
                                index++;
                            }
                        }
                    }

                    // Counted correct only when the summed weights are exactly 1, summed as
                    // decimals. The example weights 0.5 + 0.25 + 0.25 reach it exactly. A blank
                    // count that differs from the answer leaves the sum at 0, which counts as wrong.
                    if (weightValue.compareTo(BigDecimal.ONE) == 0) {//做对了
                        //更新该条题目状态
                        questionResponse.setUserIsRight(true);
                        Log.d("fan", "案例题 正确: " + checkedAnswer);
                    } else {
                        Log.d("fan", "案例题 错误: " + checkedAnswer);
                        //保存做错的题目
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        //答题错误，保存为错题
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                } catch (Exception e) {
                    // The exception is only logged; the upload below still runs.
                    Log.d("fan", "异常: " + e);
                }
            } else if ("2".equals(typeId)) {//单选
                //rightAnswer  A,D,B,C  A，B
                String rightAnswerSort = StringSort.sort(rightAnswer.replaceAll(",", ""));
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    // Only the right answer goes through StringSort.sort here; the checked answer
                    // is compared as stored, unlike the multiple-choice branch.
                    if (rightAnswerSort.equals(checkedAnswer)) {//答对了
                        //更新该条题目状态
                        questionResponse.setUserIsRight(true);
                    } else {
                        //保存做错的题目
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        //答题错误，保存为错题
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                }
            } else if ("3".equals(typeId)) {//多选题判断
                String rightAnswerSort = StringSort.sort(rightAnswer.replaceAll(",", ""));
                if (!TextUtils.isEmpty(checkedAnswer)) {
                    // Both sides go through StringSort.sort, so they are compared in the same
                    // form. For example, commas are dropped from "A,C" first.
                    checkedAnswer = StringSort.sort(checkedAnswer);
                }
                if (rightAnswerSort.equals(checkedAnswer)) {//答对了
                    //更新该条题目状态
                    questionResponse.setUserIsRight(true);
                } else if (!TextUtils.isEmpty(checkedAnswer)) {//答错了
                    //保存做错的题目
                    int answerWrongCount = questionResponse.getAnswerWrongCount();
                    //答题错误，保存为错题
                    questionResponse.setModule_type(3);
                    questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                    db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                }
            } else if ("4".equals(typeId)) {//判断题判断
                if (!TextUtils.isEmpty(checkedAnswer)) {//有答题
                    // A true-or-false answer must equal the stored right answer exactly.
                    if (rightAnswer.equals(checkedAnswer)) {//答对了
                        //更新该条题目状态
                        questionResponse.setUserIsRight(true);
                    } else {
                        //保存做错的题目
                        int answerWrongCount = questionResponse.getAnswerWrongCount();
                        //答题错误，保存为错题
                        questionResponse.setModule_type(3);
                        questionResponse.setAnswerWrongCount(answerWrongCount + 1);
                        db.insertQuestions(questionResponse, "wrong_questions", "wrongAnswers");
                    }
                }
            }

            // Commas are dropped from the right answer before it is sent as correctOption.
            rightAnswer = rightAnswer.replaceAll(",", "");
            String login_unicode_id = Util.getString(this, Constants.LOGIN_UNICODE_ID);
            Map<String, Object> sessionMap = Util.getSessionMap3(this);
            Map<String, Object> options = new HashMap<>();
            options.put("libraryId", questionResponse.getLibraryId());
            options.put("userId", login_unicode_id);
            options.put("typeId", typeId);
            options.put("questionId", id);
            options.put("questionCode", questionResponse.getQuestionCode());
            options.put("correctOption", rightAnswer);
            // For multiple choice this is the StringSort.sort form produced above, not the raw
            // answer.
            options.put("userChoose", TextUtils.isEmpty(checkedAnswer) ? "" : checkedAnswer);
            options.put("weight", TextUtils.isEmpty(questionResponse.getWeight()) ? "" :
                    questionResponse.getWeight());

            // All three callbacks are empty, so the server's reply and any network error are
            // ignored.
            Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResponse response) {

                }
            };
            HttpMethods.getInstance().sendErrorQuestion(subscriber, options, sessionMap);
        }
    }

    @Override
    protected void setData() {
        // setData reads module_type and type_id, so getData must have set them before this runs.
        mTitle = (TextView) findViewById(R.id.mTitle);
        if (5 == module_type) {
            mTitle.setVisibility(View.GONE);
        } else {
            String typeName = QuestionTypeUtil.setTypeName1(type_id);
            mTitle.setText(typeName);
        }
    }

    @Override
    protected void setOnClickListener() {
        tv_finish_count.setOnClickListener(this);

        // iv_collect is assigned only here, and freshUI and onPageSelected depend on it being set.
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setVisibility(View.VISIBLE);
        iv_collect.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The toast fires when a drag settles at offset 0 on the last page, which means a swipe
        // past the end. canJumpPage then turns false, so later scroll callbacks in the same
        // gesture stay silent until a state change or a page selection turns it back on.
        if (canJumpPage) {
            if (isDragPage) {
                if (positionOffsetPixels == 0) {
                    if (isLastPage) {//已经是最后一页了
                        if (3 == module_type) {//错题专项
                        }
                        Toast.makeText(this, "本题就是最后一题！", Toast.LENGTH_SHORT).show();
                    } else if (isFirstPage) {
                    }
                }
            }
        }

        canJumpPage = false;
    }

    @Override
    public void onPageSelected(int position) {
        // The page number is used directly as a list index, which holds only while every list
        // entry produced a page in freshUI.
        int isCollected = list.get(position).getIsCollected();
        iv_collect.setImageResource(1 == isCollected ? R.mipmap.ic_collect_unselected : R
                .mipmap.ic_collect_selected);
        this.position = position;
        tv_finish_count.setText(position + 1 + "/" + fragments.size());

        //隐藏虚拟键盘
        hideInputKeyboard(this);

        // studyCount always follows the selected page.
        studyCount = position;
        final QuestionResponse questionResponse = list.get(position);
        String checkedAnswer = questionResponse.getCheckedAnswer();
        String rightAnswer = questionResponse.getRightAnswer();
        int isAnswer = questionResponse.getIsAnswer();
        // While isAnswer is not 1, every visit to an answered page adds one to its right or wrong
        // count again. The counts live on the in-memory object, and this method does not write
        // them anywhere.
        if (1 != isAnswer) {
            if (!TextUtils.isEmpty(checkedAnswer)) {//已记录答案
                // As in sendErrorItem, commas are stripped before StringSort.sort here.
                if (StringSort.sort(rightAnswer.replaceAll(",", "")).equals(checkedAnswer)) {
                    questionResponse.setRight_count(questionResponse.getRight_count() + 1);
                } else {
                    questionResponse.setWrong_count(questionResponse.getWrong_count() + 1);
                }
            }
        }
        if (positionOld < position) {//往下翻
            if (3 == module_type) {//错题专项
            }
        }

        // canJumpPage is turned back on for the next scroll callback. The first and last flags are
        // measured against list.size(), so with 5 questions page 4 is the last.
        canJumpPage = true;
        isLastPage = position == list.size() - 1;
        isFirstPage = position == 0;
        positionOld = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        canJumpPage = true;
        // isDragPage is true only while the user is dragging, so settling or programmatic moves
        // raise no toast.
        isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    @Override
    public void back(View view) {
        //存储最后一次的操作
        submitLastQuestion();
        // submitLastQuestion already calls finish() before the base class handles back.
        super.back(view);
    }

    /**
     * 提交最后一条记录
     */
    private void submitLastQuestion() {
        Log.d("fanyan", "返回保存数据question_type_id: " + library_id + type_id + "\nposition:" +
                position + "\nindex:" + index);
        // Both branches store the value of position, because index equals it in the first one.
        if (index == position) {
            Util.put(this, library_id + type_id, index);
        } else {
            Util.put(this, library_id + type_id, position);
        }
        Intent intent = new Intent();
        intent.putExtra("id", library_id);
        // Result code 200 carries the library id back to the caller.
        setResult(200, intent);
        finish();
    }

    /**
     * 实体返回键事件
     *
     * @param keyCode 按下的键码
     * @param event   事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any back-key press saves the page and finishes; the event then still goes on to the
            // default handling.
            submitLastQuestion();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPopupWindow() {
        // A new popup is built on every open and reads the live list, so answer colours are
        // current.
        bottomPopupWindow = new BottomPopupWindow(this, list);
        bottomPopupWindow.setOutsideTouchable(true);
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity
                .CENTER_HORIZONTAL, 0, 0);

        // The activity window is dimmed to 70% while the popup shows, and the dismiss listener
        // puts it back to full opacity.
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

    private boolean isFirstPage = false;
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    private boolean canJumpPage = true;

    /**
     * This is an inner class, so its grid can move the activity's viewPager and dismiss the popup
     * stored in bottomPopupWindow.
     */
    class BottomPopupWindow extends PopupWindow {

        private List<QuestionResponse> list;
        private View view;

        public BottomPopupWindow(Context mContext, List<QuestionResponse> list) {
            this.list = list;
            view = LayoutInflater.from(mContext).inflate(R.layout.bottom_index_popup_window, null);
            setOutsideTouchable(true);
            // A finger lifted above the top of the grid closes the popup. Returning true consumes
            // every touch on the content view.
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
            setContentView(view);
            // The height is fixed at 600 pixels, and the width fills the screen.
            setHeight(600);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.take_photo_anim);
            GridView gv_subject_number = (GridView) view.findViewById(R.id.gv_index);
            // adapter is a field initialiser, so it already exists when the constructor body runs
            // here.
            adapter.notifyDataSetChanged();
            gv_subject_number.setAdapter(adapter);

        }

        /**
         * Inside this adapter, list means the popup's own field, which is the same list object the
         * activity passed in.
         */
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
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
                CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout
                        .item_index);
                TextView tv = holder.getTv(R.id.tv_item);
                int isAnswer = list.get(i).getIsAnswer();
                Log.d("fan", "isAnswer: " + isAnswer);
                // Questions with a recorded answer get a green cell with white text; all others
                // get a white cell.
                if (!TextUtils.isEmpty(list.get(i).getCheckedAnswer())) {
                    //该题已做
                    tv.setBackgroundResource(R.drawable.shape_btn_green);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_btn_white1);
                    tv.setTextColor(getResources().getColor(R.color.black1));
                }
                tv.setText(i + 1 + "");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a number moves the pager there, which runs onPageSelected, then
                        // closes this popup.
                        viewPager.setCurrentItem(i);
                        bottomPopupWindow.dismiss();
                    }
                });
                return holder.convertView;
            }
        };
    }


    /**
     * Tracks which of the two EventBus values was posted last, so that each tap on the top-right
     * control posts the other one.
     */
    private boolean isRightToggled = false;//右上角是否切换了

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect://存收藏
                // Toggles the collected flag of the current page's question: 0 becomes 1 and any
                // other value becomes 0. The icon shows the new value with the same mapping
                // freshUI uses.
                QuestionResponse questionResponse = list.get(position);
                int isCollected = questionResponse.getIsCollected();
                Log.d("fan", "position: " + position + "\nisCollected: " + isCollected);
                iv_collect.setImageResource(1 == isCollected ? R.mipmap.ic_collect_selected :
                        R.mipmap.ic_collect_unselected);
                questionResponse.setIsCollected(0 == isCollected ? 1 : 0);

                // The flag is saved by writing the whole question back to the questions table.
                db.insertQuestions(questionResponse, "questions", "answers");
                break;
            case R.id.tv_finish_count:
                showPopupWindow();
                break;
            case R.id.iv_right://切换显示正确答案
                if (isRightToggled) {
                    // Each tap posts an Integer on the default bus, first 2 and then 1,
                    // alternating, for any subscribers to the answer display.
                    EventBus.getDefault().post(1);
                    isRightToggled = isRightToggled ? false : true;
                } else {
                    EventBus.getDefault().post(2);
                    isRightToggled = isRightToggled ? false : true;
                }
                break;
        }
    }
}
