/*
 * Shows one worker's job-hunting card by fetching their profile from the server and filling a
 * fixed set of views with it. The findViewById hook binds the views and sets up the project list.
 * The getData hook sets the title from the "name" extra and requests the profile for the "id"
 * extra. The request runs through an rx Subscriber: onStart shows a loading dialog, onCompleted or
 * onError closes it, and onNext fills the views only when the status string is "200". Project
 * experiences go to a ProjectExperienceAdapter through setProjectExperienceAdapter, while
 * vocational skills are joined into a single line of text.
 */
package com.obverel.yszm.activity.recruit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ProjectExperienceAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.UserPersonResponse;
import com.obverel.yszm.response.VocationalSkillResponse;
import com.obverel.yszm.response.WorkExperienceResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 个人的工作简历
 */

public class UserJobIdActivity extends BaseActivity {

    //基本信息
    private LinearLayout ll_monitor_type, ll_worker_type;
    /**
     * Basic-profile views, all filled in onNext; none of them is read back anywhere in this class.
     */
    private TextView tv_nation_gender_age, tv_name, tv_status, tv_where, tv_work_age, tv_home, tv_exception_work_location;
    private SimpleDraweeView iv_head;

    //工种class
    private TextView tv_worker_type, tv_project_class1, tv_project_class2, tv_proficiency, tv_monitor_type,
            tv_project_class3, tv_project_class4, tv_proficiency2, tv_introduce_myself_content, tv_vocational_skills, tv_workers_type;

    //项目经验
    private RecycleViewForScrollView recyclerView;
    /**
     * Placeholder text shown in place of the project list when the response has no project
     * experiences.
     */
    private TextView tv_no_experience;
    /**
     * Replaced by a new instance each time setProjectExperienceAdapter runs, so it always belongs
     * to the latest response.
     */
    private ProjectExperienceAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout whose views findViewById below looks up by id.
        setContentView(R.layout.activity_user_job_id);
    }

    @Override
    protected void findViewById() {
        ll_monitor_type = (LinearLayout) findViewById(R.id.ll_monitor_type);
        ll_worker_type = (LinearLayout) findViewById(R.id.ll_worker_type);
        tv_nation_gender_age = (TextView) findViewById(R.id.tv_nation_gender_age);
        tv_name = (TextView) findViewById(R.id.tv_username);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_where = (TextView) findViewById(R.id.tv_where);
        tv_work_age = (TextView) findViewById(R.id.tv_work_age);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_exception_work_location = (TextView) findViewById(R.id.tv_exception_work_location);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        tv_workers_type = (TextView) findViewById(R.id.tv_workers_type);
        tv_worker_type = (TextView) findViewById(R.id.tv_worker_type);
        tv_project_class1 = (TextView) findViewById(R.id.tv_project_class1);
        tv_project_class2 = (TextView) findViewById(R.id.tv_project_class2);
        tv_proficiency = (TextView) findViewById(R.id.tv_proficiency);
        tv_monitor_type = (TextView) findViewById(R.id.tv_monitor_type);
        tv_project_class3 = (TextView) findViewById(R.id.tv_project_class3);
        tv_project_class4 = (TextView) findViewById(R.id.tv_project_class4);
        tv_proficiency2 = (TextView) findViewById(R.id.tv_proficiency2);
        tv_introduce_myself_content = (TextView) findViewById(R.id.tv_introduce_myself_content);
        tv_vocational_skills = (TextView) findViewById(R.id.tv_vocational_skills);

        tv_no_experience = (TextView) findViewById(R.id.tv_no_experience);
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        // Vertical list with a divider between rows; setFocusable(false) keeps this nested list
        // from taking focus when it is filled inside the page.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setFocusable(false);
    }


    /**
     * Left empty because every view's content arrives with the network response in
     * getUserJobIdInformation.
     */
    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void getData() {
        // The title view is looked up here instead of in findViewById because it is only used
        // once, to set this text.
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        String name = getIntent().getStringExtra("name");
        // TextUtils.isEmpty treats a null extra the same as an empty string, so a missing name
        // falls back to the generic title.
        if (!TextUtils.isEmpty(name))
            mTitle.setText(name + "的找活名片");
        else
            mTitle.setText("找活名片");
        //根据id加载这个人的信息
        String id = getIntent().getStringExtra("id");
        // The id is passed on unchecked, so a missing extra is sent as a null "id" value in the
        // request options.
        getUserJobIdInformation(id);
    }

    private void getUserJobIdInformation(String id) {
        // Two different stored ids are used: USER_ID only builds the session map, while
        // LOGIN_UNICODE_ID is sent as the "userId" request field.
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);

        Map<String, Object> options = new HashMap<>();
        options.put("userId", loginUnicodeId);
        options.put("id", id);

        // Session data for the request is built by Util.getSessionMap1 from the stored user id
        // alone.
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Subscriber<HttpResult<UserPersonResponse>> subscriber = new Subscriber<HttpResult<UserPersonResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens when the subscription starts, before any network result
                // arrives.
                showDialog(UserJobIdActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Rx delivers either onError or onCompleted, never both, so the dialog must be
                // closed here as well.
                closeDialog();
                Log.e("fan", "getUserJobIdInformation failed", e);
                Util.toast(UserJobIdActivity.this, "加载失败");
            }

            @Override
            public void onNext(HttpResult<UserPersonResponse> response) {
                // Any status other than "200" leaves the views unchanged; the dialog is still
                // closed by onCompleted.
                if ("200".equals(response.getStatus())) {
                    UserPersonResponse listBean = response.getData();
                    // The stored photo path is appended to a fixed base address and passed through
                    // Util.server before the image view loads it.
                    iv_head.setImageURI(Util.server("http://files.example/" + listBean.getProfilePhoto()));
                    String realName = listBean.getRealName();
                    tv_name.setText(TextUtils.isEmpty(realName) ? "" : realName);
                    final String gender = listBean.getGender();
                    // The int age is turned into text by concatenation, so an age of 35 gives "35"
                    // and the line reads gender, "35岁", then the nationality label.
                    String ages = listBean.getAge() + "";
                    String nationalLabel = listBean.getNationalLabel();
                    tv_nation_gender_age.setText(gender + "  " + ages + "岁  " + nationalLabel);

                    String worksTypes = listBean.getWorkersTypeLabel();
                    tv_workers_type.setText(TextUtils.isEmpty(worksTypes) ? "" : worksTypes);
                    int workersType = listBean.getWorkersType();//本人的用工类型
                    // A workers type of 1 gets the green badge; any other value, including 0, gets
                    // the yellow one.
                    if (1 == workersType) {
                        tv_workers_type.setBackgroundResource(R.drawable.shape_green1);
                    } else {
                        tv_workers_type.setBackgroundResource(R.drawable.shape_yellow5);
                    }

                    String expectedWorkPlaceLabel = listBean.getExpectedWorkPlaceLabel();
                    tv_exception_work_location.setText(expectedWorkPlaceLabel);

                    String birthPlaceLabel = listBean.getBirthPlaceLabel();
                    tv_home.setText(birthPlaceLabel);

                    String cardStatusLabel = listBean.getCardStatusLabel();
                    tv_status.setText(cardStatusLabel);

                    // Working age is shown with a year suffix, so 8 becomes "8年".
                    tv_work_age.setText(listBean.getWorkingAge() + "年");

                    // 非班组长工种，为空时隐藏
                    final String projectCategoryLabel = listBean.getProjectCategoryLabel();
                    // The whole non-leader block depends on the category label alone: if it is
                    // empty, the work type and proficiency are neither set nor shown.
                    if (!TextUtils.isEmpty(projectCategoryLabel)) {
                        tv_project_class1.setText(projectCategoryLabel);
                        String workTypeLabel = listBean.getWorkTypeLabel();
                        tv_project_class2.setText(workTypeLabel);
                        String proficiencyLabel = listBean.getProficiencyLabel();
                        tv_proficiency.setText(proficiencyLabel);
                        ll_worker_type.setVisibility(View.VISIBLE);
                    } else {
                        ll_worker_type.setVisibility(View.GONE);
                    }

                    // 班组长管理工种，为空时隐藏
                    String leaderProjectCategoryLabe2 = listBean.getLeaderProjectCategoryLabel();
                    // The leader block follows the same rule, keyed on the leader category label;
                    // the int team size is shown as text, so 12 becomes "12".
                    if (!TextUtils.isEmpty(leaderProjectCategoryLabe2)) {
                        tv_project_class3.setText(leaderProjectCategoryLabe2);
                        String leaderWorkTypeLabel = listBean.getLeaderWorkTypeLabel();
                        tv_project_class4.setText(leaderWorkTypeLabel);
                        int teamNum = listBean.getTeamNum();
                        tv_proficiency2.setText(teamNum + "");
                        ll_monitor_type.setVisibility(View.VISIBLE);
                    } else {
                        ll_monitor_type.setVisibility(View.GONE);
                    }

                    final String hello = listBean.getNote();
                    // An empty or null self-introduction is replaced by a placeholder line instead
                    // of leaving the view blank.
                    tv_introduce_myself_content.setText(TextUtils.isEmpty(hello) ? "#这家伙啥也没写#" : hello);

                    // 项目经验
                    final List<WorkExperienceResponse> personalProjectExperiences = listBean.getPersonalProjectExperiences();
                    //职业技能
                    final List<VocationalSkillResponse> personalSkillsList = listBean.getPersonalSkillsList();

                    // These null flags exist so the debug log can print sizes without
                    // dereferencing a null list.
                    boolean b = personalProjectExperiences == null;
                    boolean b1 = personalSkillsList == null;
                    Log.d("fan", "b: " + b + "\nb1:" + b1 + "\npersonalProjectExperiences.size():" + (b ? "null" : personalProjectExperiences.size())
                            + "\npersonalSkillsList.size():" + (b1 ? "null" : personalSkillsList.size()));

                    // With a null or empty list the recycler is hidden and the placeholder shown;
                    // otherwise setProjectExperienceAdapter fills and reveals the list, and the
                    // placeholder is hidden.
                    if (personalProjectExperiences == null || personalProjectExperiences.size() == 0) {
                        tv_no_experience.setText("#暂未新增项目经验#");
                        recyclerView.setVisibility(View.GONE);
                        tv_no_experience.setVisibility(View.VISIBLE);

                    } else {
                        setProjectExperienceAdapter(recyclerView, personalProjectExperiences);
                        tv_no_experience.setVisibility(View.GONE);
                    }

                    if (personalSkillsList == null || personalSkillsList.size() == 0) {
                        tv_vocational_skills.setText("#暂未新增工作技能");
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Each name is followed by " | ", so ["A", "B"] builds "A | B | ".
                        for (int i = 0; i < personalSkillsList.size(); i++) {
                            String certificateName = personalSkillsList.get(i).getCertificateName();
                            stringBuilder.append(certificateName).append(" | ");
                        }
                        // Trims the final three-character separator, turning "A | B | " into "A |
                        // B"; the non-empty check above guarantees at least one separator exists.
                        stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length());
                        tv_vocational_skills.setText(stringBuilder.toString());
                    }
                }
            }
        };
        // Starts the request through the shared HttpMethods instance; every view update happens
        // later in the subscriber callbacks.
        HttpMethods.getInstance().getUserJobIdInformation(subscriber, options, sessionMap);
    }


    /**
     * Builds a fresh adapter in display mode 2 with two click listeners that do nothing, attaches
     * it, and makes the list visible, which undoes the GONE state set for an empty response.
     */
    private void setProjectExperienceAdapter(RecycleViewForScrollView recyclerView, List<WorkExperienceResponse> personalProjectExperiences) {
        adapter = new ProjectExperienceAdapter(this, 2, personalProjectExperiences, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {

            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
