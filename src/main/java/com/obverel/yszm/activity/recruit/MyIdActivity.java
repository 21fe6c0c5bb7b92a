/*
 * Shows a user's profile card that is fetched from the server, and lets the user edit it. The card
 * has basic-info, worker, team-leader, self-introduction, project-experience and certificate
 * sections, and each section switches between its filled views and an empty-state prompt. getData
 * reads the stored user, session and login ids and calls getPersonIdCard. That method's subscriber
 * fills the views and appends to the shared lists list_work_experience and list_vocational_skill.
 * Every editor is opened with startActivityForResult and request code 200, and onActivityResult
 * tells the replies apart by result codes 200 to 203, updating views, the completion percentage
 * and the kept card without reloading. Project entries can also be deleted on the server, and the
 * list and progress change only after a status "200" reply.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.item.ProjectExperienceAdapter;
import com.obverel.yszm.adapter.item.VocationalSkillAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.AllTypeClassResponse;
import com.obverel.yszm.response.PersonIdCardResponse;
import com.obverel.yszm.response.SaveDataResponse;
import com.obverel.yszm.response.VocationalSkillResponse;
import com.obverel.yszm.response.WorkExperienceResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 我的身份证
 */
public class MyIdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tv_username shows the real name from the card; tv_introduce_myself_content holds the
     * self-introduction text, which onClick also reads back to prefill the editor.
     */
    private TextView tv_introduce_myself_content, tv_username;
    /**
     * ll_introduce_myself is the prompt shown when there is no self-introduction; ll_monitor holds
     * the team-leader rows and is shown only when a leader project category label is present.
     */
    private LinearLayout ll_introduce_myself, ll_monitor;

    /**
     * Edit icons for the self-introduction, project and certificate sections; onClick routes each
     * to its editor, and the response and result handlers show or hide them as their sections fill
     * or empty.
     */
    private ImageView iv_modify_introduce_myself,
            iv_modify_project_experience, iv_modify_vocational_skills;

    /**
     * Kept so the 202 result branch and the delete handler can refresh the list; each
     * setProjectExperienceAdapter call replaces it with a new adapter, and it stays null until the
     * first such call.
     */
    private ProjectExperienceAdapter adapter_project_experience;
    private VocationalSkillAdapter adapter_vocational_skills;
    /**
     * Text views for the basic-info line, the worker rows (tv_project_class, tv_work_class,
     * tv_proficiency), the team-leader rows (the views ending in 2 and tv_team_count), the view
     * count, card status, certificate summary and completion percentage.
     */
    private TextView tv_nation_gender_age, tv_work_age, tv_home_nation,
            tv_exception_work_location, tv_worker_class,
            tv_project_class, tv_work_class, tv_proficiency
            ,tv_project_class2,tv_work_class2,tv_team_count,
            tv_my_work_status,tv_vocational_skills,tv_count,tv_information_finish_progress;
    /**
     * ll_project_experience, ll_vocational_skills and ll_base_message0 are empty-state panels
     * shown in place of filled content; ll_base_message holds the filled basic info and ll_worker
     * the worker rows.
     */
    private LinearLayout ll_project_experience,ll_vocational_skills, ll_worker,
            ll_base_message, ll_base_message0;
    /**
     * recyclerView lists list_work_experience through adapter_project_experience.
     */
    private RecycleViewForScrollView recyclerView;
    private RecycleViewForScrollView recyclerView1;
    /**
     * Declared as ArrayList because it is passed with putParcelableArrayListExtra, which takes an
     * ArrayList; the 203 result branch replaces it with the list returned by the certificate
     * editor.
     */
    private ArrayList<VocationalSkillResponse> list_vocational_skill;
    /**
     * Backing list shared with adapter_project_experience: the adapter is built on this same
     * instance, so a change here followed by notifyDataSetChanged redraws the list, and positions
     * reported by the adapter index into it.
     */
    private List<WorkExperienceResponse> list_work_experience;
    private RelativeLayout rl_my_work_status;
    /**
     * Starts as an empty object so the "data" extra sent by onClick is non-null before any card
     * loads; it is replaced only when a loaded card has a real name or when the base-info editor
     * returns 201.
     */
    private PersonIdCardResponse data = new PersonIdCardResponse();
    /**
     * Completion bar; set from perfectionNum after the load, after a successful delete and after
     * results 200 to 202, where a missing extra gives 0.
     */
    private ProgressBar progressBar;
    /**
     * Counts from the loaded card, kept apart from data so they can be sent to the base-info
     * editor and written back onto the card that a 201 result substitutes.
     */
    private int selectWorkTypeNum;
    private int selectProjectCategoryNum;
    /**
     * Two photo views that getData, onResume and the load handler fill from the stored ID_PHOTO
     * value or the server profile photo, falling back to the ic_head_small image.
     */
    private SimpleDraweeView iv_head,iv_head0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up by findViewById, setData and setOnClickListener all come from this
        // layout, so it has to be set before those hooks run.
        setContentView(R.layout.activity_my_id);
        StatusBarCompat.setStatusBarColor(this, getResources()
                .getColor(R.color.white));
    }

    /**
     * Binds every view field used elsewhere; getData, onResume, the click registration and the
     * response handlers dereference these fields, so this must run before them.
     */
    @Override
    protected void findViewById() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_introduce_myself_content = (TextView) findViewById(R.id.tv_introduce_myself_content);
        tv_username = (TextView) findViewById(R.id.tv_username);
        ll_introduce_myself = (LinearLayout) findViewById(R.id.ll_introduce_myself);
        ll_monitor = (LinearLayout) findViewById(R.id.ll_monitor);
        ll_monitor = (LinearLayout) findViewById(R.id.ll_monitor);
        tv_my_work_status = (TextView) findViewById(R.id.tv_my_work_status);
        rl_my_work_status= (RelativeLayout) findViewById(R.id.rl_my_work_status);
        ll_worker = (LinearLayout) findViewById(R.id.ll_worker);
        iv_modify_introduce_myself = (ImageView) findViewById(R.id.iv_modify_introduce_myself);
        iv_modify_project_experience = (ImageView) findViewById(R.id
                .iv_modify_project_experience);
        iv_modify_vocational_skills = (ImageView) findViewById(R.id
                .iv_modify_vocational_skills);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        iv_head0 = (SimpleDraweeView) findViewById(R.id.iv_head0);
        tv_count= (TextView) findViewById(R.id.tv_count);
        tv_information_finish_progress= (TextView) findViewById
                (R.id.tv_information_finish_progress);
        tv_vocational_skills= (TextView) findViewById(R.id.tv_vocational_skills);

        ll_base_message0 = (LinearLayout) findViewById(R.id.ll_base_message0);
        ll_base_message = (LinearLayout) findViewById(R.id.ll_base_message);
        ll_project_experience = (LinearLayout) findViewById(R.id.ll_project_experience);
        ll_vocational_skills= (LinearLayout) findViewById(R.id.ll_vocational_skills);

        tv_nation_gender_age = (TextView) findViewById(R.id.tv_nation_gender_age);
        tv_work_age = (TextView) findViewById(R.id.tv_work_age);
        tv_home_nation = (TextView) findViewById(R.id.tv_home_nation);
        tv_exception_work_location = (TextView) findViewById(R.id.tv_exception_work_location);

        tv_worker_class = (TextView) findViewById(R.id.tv_worker_class);
        tv_project_class = (TextView) findViewById(R.id.tv_project_class);
        tv_work_class= (TextView) findViewById(R.id.tv_work_class);
        tv_proficiency= (TextView) findViewById(R.id.tv_proficiency);
        tv_project_class2= (TextView) findViewById(R.id.tv_project_class2);
        tv_work_class2= (TextView) findViewById(R.id.tv_work_class2);
        tv_team_count= (TextView) findViewById(R.id.tv_team_count);


        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView1 = (RecycleViewForScrollView) findViewById(R.id.recyclerView1);
        // Both lists use a vertical LinearLayoutManager with divider lines between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Focus is turned off so the list does not take focus when the page opens.
        recyclerView.setFocusable(false);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView1.setFocusable(false);
    }

    /**
     * Creates the two lists fresh, shows the stored photo if there is one, then starts the card
     * request with the stored user, session and login ids; the lists must exist before the
     * response arrives, since its handler appends to them.
     */
    @Override
    protected void getData() {
        list_work_experience = new ArrayList<>();
        list_vocational_skill = new ArrayList<>();
        String photo = Util.getString(this, Constants.ID_PHOTO);
        Log.d("fan", "photo0: http://files.example/" + photo);
        // ID_PHOTO holds a photo path saved earlier (the load handler stores the server's profile
        // photo under it); the path is appended to the fixed base address and passed through
        // Util.server before loading.
        if (!TextUtils.isEmpty(photo)) {
            Log.d("fan", "photo0: http://files.example/" + photo);
            Util.showSimpleDraweeView(this, iv_head0);
            iv_head0.setImageURI(Util.server("http://files.example/" + photo));
        }else {
            iv_head.setImageResource(R.mipmap.ic_head_small);
        }

        /*getPersonIdCard*/
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        // The request is asynchronous; the views are filled later in the subscriber's onNext.
        getPersonIdCard(user_id, session_id,loginUnicodeId);

    }

    /**
     * Runs on every return to the activity, so a photo stored under ID_PHOTO while another screen
     * was open shows in both photo views; an empty value resets both views to ic_head_small.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String photo = Util.getString(this, Constants.ID_PHOTO);
        Util.showSimpleDraweeView(this, iv_head0);
        if (!TextUtils.isEmpty(photo)) {
            Log.d("fan", "photo: http://files.example/" + photo);
            iv_head.setImageURI(Util.server("http://files.example/" + photo));
            iv_head0.setImageURI(Util.server("http://files.example/" + photo));
        }else {
            iv_head0.setImageResource(R.mipmap.ic_head_small);
            iv_head.setImageResource(R.mipmap.ic_head_small);
        }

    }

    /**
     * 获取个人名片信息
     */
    private void getPersonIdCard(String user_id, String session_id, String loginUnicodeId) {
        // The server is asked for the card of loginUnicodeId, sent under the key userId, while the
        // session map built from all three ids is passed as the second map; both maps and the
        // subscriber go to HttpMethods.getPersonIdCard.
        Map<String, Object> query = new HashMap<>();
        query.put("userId", loginUnicodeId);
        Map<String, Object> map = Util.
                getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<HttpResult<PersonIdCardResponse>> subscriber = new
                Subscriber<HttpResult<PersonIdCardResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and only when Util.showLog() is true; the page then
                // keeps whatever the layout and getData already show.
                if (Util.showLog())
                    Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<PersonIdCardResponse> response) {
                String status = response.getStatus();
                // Comparing as "200".equals(status) means a null status counts as failure without
                // throwing; any reply other than 200 leaves the page unchanged.
                if ("200".equals(status)) {
                    // This local data shadows the field of the same name; the field is written
                    // only through MyIdActivity.this.data below, and only when the card has a real
                    // name.
                    final PersonIdCardResponse data = response.getData();
                    Log.d("fan", "onNext() returned: data不为空");
                    if (data != null) {
                        // getPerfectInfo() must be non-null here. The percentage drives both the
                        // bar and its label, e.g. 60 gives progress 60 and the text "60%".
                        int perfectionNum = data.getPerfectInfo().getPerfectionNum();
                        progressBar.setProgress(perfectionNum);
                        tv_information_finish_progress.setText(perfectionNum + "%");
                        int selectWorkTypeNum = data.getSelectWorkTypeNum();
                        int selectProjectCategoryNum = data.getSelectProjectCategoryNum();
                        MyIdActivity.this.selectWorkTypeNum = selectWorkTypeNum;
                        MyIdActivity.this.selectProjectCategoryNum = selectProjectCategoryNum;
                        // An empty real name means basic info was never filled: the empty-state
                        // panel ll_base_message0 is shown, and the photo, basic-info, worker and
                        // leader views are left untouched.
                        if (TextUtils.isEmpty(data.getRealName())) {
                            ll_base_message.setVisibility(View.GONE);
                            ll_base_message0.setVisibility(View.VISIBLE);
                        } else {
                            ll_base_message.setVisibility(View.VISIBLE);
                            ll_base_message0.setVisibility(View.GONE);
                            MyIdActivity.this.data = data;//保存信息
                            // The server photo wins: when present it is shown and saved under
                            // ID_PHOTO so that onResume and the next getData show it too;
                            // otherwise the stored ID_PHOTO value is used, and with neither one
                            // iv_head gets ic_head_small.
                            String profilePhoto = data.getProfilePhoto();
                            Util.showSimpleDraweeView(MyIdActivity.this,iv_head);
                            if (TextUtils.isEmpty(profilePhoto)) {
                                String photo = Util.getString(MyIdActivity.this, Constants.ID_PHOTO);
                                if (!TextUtils.isEmpty(photo)) {
                                    iv_head.setImageURI(Util.server("http://files.example/" + photo));
                                } else {
                                    iv_head.setImageResource(R.mipmap.ic_head_small);
                                }
                            } else {
                                iv_head.setImageURI(Util.server("http://files.example/" + profilePhoto));
                                Util.put(MyIdActivity.this,Constants.ID_PHOTO,profilePhoto);
                            }
                            //第一页基本信息
                            tv_nation_gender_age.setText(data.getGender() + "  "
                                    + data.getAge() + "岁  " + data.getNationalLabel());
                            tv_work_age.setText("工龄：" + data.getWorkingAge() + "年");
                            tv_home_nation.setText("家乡：" + data.getBirthPlaceLabel());
                            tv_exception_work_location.setText("期望工作地：" + data.getExpectedWorkPlaceLabel());
                            // The count is concatenated to "" so setText receives a String;
                            // passing the bare int would make TextView treat it as a string
                            // resource id.
                            tv_count.setText("" + data.getBrowseNum());
                            tv_username.setText(TextUtils.isEmpty(data.getRealName()) ? "" : data.getRealName());
                            tv_my_work_status.setText(TextUtils.isEmpty(data.getCardStatusLabel()) ? "" : data.getCardStatusLabel());

                            //工种
                            String projectCategoryLabel = data.getProjectCategoryLabel();
                            // The worker rows are shown only when a project category label exists;
                            // the work type and skill level are then shown as returned, behind
                            // their fixed prefixes.
                            if (!TextUtils.isEmpty(projectCategoryLabel)) {
                                ll_worker.setVisibility(View.VISIBLE);
                                tv_project_class.setText("工程类别：" + projectCategoryLabel);
                                tv_work_class.setText("工种：" + data.getWorkTypeLabel());
                                tv_proficiency.setText("技能等级：" + data.getProficiencyLabel());
                            } else {
                                ll_worker.setVisibility(View.GONE);
                            }
                            //班组长
                            String leaderProjectCategoryLabel = data.getLeaderProjectCategoryLabel();
                            // The team-leader rows follow the same rule, keyed on the leader
                            // project category label; the team size is printed as a number after
                            // its prefix.
                            if (!TextUtils.isEmpty(leaderProjectCategoryLabel)) {
                                ll_monitor.setVisibility(View.VISIBLE);
                                tv_project_class2.setText("工程类别：" + leaderProjectCategoryLabel);
                                tv_work_class2.setText("工种：" + data.getLeaderWorkTypeLabel());
                                tv_team_count.setText("队伍人数：" + data.getTeamNum());
                            } else {
                                ll_monitor.setVisibility(View.GONE);
                            }
                        }
                        //自我介绍
                        String note = data.getNote();
                        if (TextUtils.isEmpty(note)) {
                            ll_introduce_myself.setVisibility(View.VISIBLE);
                            tv_introduce_myself_content.setVisibility(View.GONE);
                            iv_modify_introduce_myself.setVisibility(View.GONE);
                        } else {
                            iv_modify_introduce_myself.setVisibility(View.VISIBLE);
                            tv_introduce_myself_content.setText(note);
                            ll_introduce_myself.setVisibility(View.GONE);
                            tv_introduce_myself_content.setVisibility(View.VISIBLE);
                        }
                        //项目经验
                        List<WorkExperienceResponse> personalProjectExperiences = data.getPersonalProjectExperiences();
                        //职业技能
                        List<VocationalSkillResponse> personalSkillsList = data.getPersonalSkillsList();

                        if (personalProjectExperiences.size() != 0) {
                            // Items are appended to the list created in getData rather than put
                            // into a new list, so the adapter built next over that list shows
                            // them.
                            list_work_experience.addAll(personalProjectExperiences);
                            setProjectExperienceAdapter();
                            recyclerView.setVisibility(View.VISIBLE);
                            ll_project_experience.setVisibility(View.GONE);
                        } else {
                            // The adapter is created even when the list is empty, so the resultCode
                            // 202 branch can notify adapter_project_experience.
                            setProjectExperienceAdapter();
                            // These visibility calls come after setProjectExperienceAdapter
                            // because it always sets recyclerView visible; reversing the order
                            // would show an empty list instead of the prompt.
                            ll_project_experience.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        if (personalSkillsList.size() != 0) {
                            list_vocational_skill.addAll(personalSkillsList);
                            // Builds a summary of the non-empty certificate names joined by " | ".
                            // Each name is followed by the 3-character separator and the last 3
                            // characters are cut afterwards: names A and B give "A | B | " and
                            // then "A | B".
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < personalSkillsList.size(); i++) {
                                String certificateName = personalSkillsList.get(i).getCertificateName();
                                if (!TextUtils.isEmpty(certificateName)) {
                                    stringBuilder.append(certificateName).append(" | ");
                                }
                            }
                            // If every certificate name is empty, the builder stays empty and
                            // tv_vocational_skills keeps its previous text, though it is still
                            // made visible below.
                            if (!TextUtils.isEmpty(stringBuilder)) {
                                stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length());
                                tv_vocational_skills.setText(stringBuilder.toString());
                            }
                            ll_vocational_skills.setVisibility(View.GONE);
                            tv_vocational_skills.setVisibility(View.VISIBLE);
                            iv_modify_vocational_skills.setVisibility(View.VISIBLE);
                        } else {
                            ll_vocational_skills.setVisibility(View.VISIBLE);
                            tv_vocational_skills.setVisibility(View.GONE);
                            iv_modify_vocational_skills.setVisibility(View.GONE);
                        }

                    }

                }
            }
        };
        // HttpMethods performs the request and drives the subscriber's callbacks defined above.
        HttpMethods.getInstance().getPersonIdCard(subscriber, query, map);
    }

    private void setVocationalSkillAdapter() {
        if (Util.showLog()) {
            ll_vocational_skills.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
            iv_modify_vocational_skills.setVisibility(View.VISIBLE);
        }
        VocationalSkillAdapter adapter = new VocationalSkillAdapter(this, list_vocational_skill,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
        recyclerView1.setAdapter(adapter);

        recyclerView1.setVisibility(View.GONE);
        tv_vocational_skills.setText("职业技能 | 职业技能");
    }

    /**
     * Sets the text and color of the title view mTitle, which is looked up here rather than in
     * findViewById.
     */
    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.my_find_work_id);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
    }

    /**
     * 设置项目经验适配器
     */
    private void setProjectExperienceAdapter() {
        // Always builds a new adapter over list_work_experience, replaces the old one and then
        // forces recyclerView visible; callers that want the empty state set visibility after
        // calling it. The first listener opens the editor for an entry, and the second asks
        // whether to delete it.
        adapter_project_experience = new ProjectExperienceAdapter(this, 1, list_work_experience,
                new MyItemClickPositionListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The editor is prefilled with the entry's fields. position and type 1 are
                        // sent along, and the 202 branch of onActivityResult treats type 1 as an
                        // update of the entry at the returned position rather than an append.
                        Intent intent = new Intent(MyIdActivity.this,
                                AddProjectExperienceActivity.class);
                        intent.putExtra("title", "修改项目经验");
                        //添加回显的内容数据
                        WorkExperienceResponse workExperienceResponse = list_work_experience.get(position);
                        intent.putExtra("project_name", workExperienceResponse.getProjectName());
                        intent.putExtra("finish_time", workExperienceResponse.getEndTime());
                        intent.putExtra("start_time", workExperienceResponse.getStartTime());
                        intent.putExtra("desc", workExperienceResponse.getNote());
                        intent.putExtra("code", workExperienceResponse.getCode());
                        intent.putExtra("city", workExperienceResponse.getPlace());
                        intent.putExtra("placeName", workExperienceResponse.getPlaceName());
                        intent.putExtra("position", position);
                        String id = workExperienceResponse.getId();
                        intent.putExtra("id", id);
                        intent.putExtra("type", 1);
                        // The reply comes back through onActivityResult and is picked out by its
                        // result code.
                        startActivityForResult(intent, 200);
                    }
                }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(final int position) {

                //显示删除对话框
                final BaseDialog baseDialog = new BaseDialog(MyIdActivity.this,
                        R.layout.dialog_delete) {
                    @Override
                    public void findViewById() {

                    }
                };
                baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        //从服务器删除
                        String id = list_work_experience.get(position).getId();
                        if (TextUtils.isEmpty(id)) {
                            Util.toast(MyIdActivity.this, "新增项不可暂不可删除");
                        } else {
                            deleteCurrentItem(position, id);
                        }
                        // The dialog closes at once in both cases; it does not wait for the delete
                        // request to finish.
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
        });
        recyclerView.setAdapter(adapter_project_experience);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 从服务器删除项目经验
     */
    private void deleteCurrentItem(final int position, String id) {
        // The delete request sends the experience id and the login id as query values, with a
        // session map built by Util.getSessionMap1 from the user id.
        String user_id = Util.getString(this, Constants.USER_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> query = new HashMap<>();
        query.put("experienceId", id);
        query.put("loginUnicodeId", loginUnicodeId);
        Map<String, Object> map = Util.getSessionMap1(this, user_id);
        // Holding the object rather than the index means that if positions shift while the request
        // is pending, the removal still targets this entry.
        final WorkExperienceResponse deletedItem = list_work_experience.get(position);
        Subscriber<SaveDataResponse> subscriber = new Subscriber<SaveDataResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network failures are only logged; the entry stays in the list.
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(SaveDataResponse response) {
                String status = response.getStatus();
                if ("200".equals(status)) {
                    // The entry is taken when the delete is sent and removed only after the server
                    // reports status "200".
                    list_work_experience.remove(deletedItem);
                    adapter_project_experience.notifyDataSetChanged();
                    int size = list_work_experience.size();
                    //更新进度
                    Util.put(MyIdActivity.this,Constants.PERFECT_STATE,response.getData().getPerfectState());
                    int perfectionNum = response.getData().getPerfectionNum();
                    Util.put(MyIdActivity.this,Constants.PERFECTION_NUM,perfectionNum);

                    // Both branches rebuild the adapter, and the visibility calls follow it so the
                    // empty prompt can override the visible list that it sets; a size of 0 also
                    // hides the project edit icon.
                    if (size != 0) {
                        setProjectExperienceAdapter();
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_project_experience.setVisibility(View.GONE);
                        iv_modify_project_experience.setVisibility(View.VISIBLE);

                    } else {
                        setProjectExperienceAdapter();
                        ll_project_experience.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        iv_modify_project_experience.setVisibility(View.GONE);
                    }
                    progressBar.setProgress(perfectionNum);
                    tv_information_finish_progress.setText(perfectionNum+"%");
                } else {
                    // Any other status shows the server's message and keeps the entry.
                    Util.toast(MyIdActivity.this, response.getMessage());
                }
            }
        };

        HttpMethods.getInstance().deleteCurrentItem1(subscriber, query, map);
    }

    /**
     * Registers this activity as the click handler for the five add and modify text views, found
     * by id here, and for the three edit icons and the status row bound in findViewById; onClick
     * tells them apart by view id.
     */
    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_introduce_myself).setOnClickListener(this);
        findViewById(R.id.tv_add_name).setOnClickListener(this);
        findViewById(R.id.tv_add_project_experience).setOnClickListener(this);
        findViewById(R.id.tv_add_vocational_skills).setOnClickListener(this);
        findViewById(R.id.tv_modify_base_message).setOnClickListener(this);

        iv_modify_introduce_myself.setOnClickListener(this);

        iv_modify_project_experience.setOnClickListener(this);
        iv_modify_vocational_skills.setOnClickListener(this);
        rl_my_work_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Every editor is started with request code 200; it is the child's result code, not the
        // request code, that tells onActivityResult which section to update.
        switch (v.getId()) {
            case R.id.tv_introduce_myself:
                //自我介绍
                intent = new Intent(MyIdActivity.this, IntroduceMyselfActivity.class);
                startActivityForResult(intent, 200);

                break;
            case R.id.tv_add_name:
                //第一次填写基础信息
                intent = new Intent(MyIdActivity.this, MyInformationActivity.class);
                // type 1 and an empty id mark a first entry; the current card and the two
                // selection counts from the load are sent along.
                intent.putExtra("type", 1);
                intent.putExtra("data", data);
                intent.putExtra("id", "");
                intent.putExtra("selectWorkTypeNum", selectWorkTypeNum);
                intent.putExtra("selectProjectCategoryNum", selectProjectCategoryNum);
                startActivityForResult(intent, 200);

                break;
            case R.id.tv_add_project_experience:
                //第一次添加项目经验
                intent = new Intent(MyIdActivity.this, AddProjectExperienceActivity.class);
                // type 2 is sent both here and from the project edit icon; only list item taps
                // send type 1 with a position.
                intent.putExtra("type", 2);
                startActivityForResult(intent, 200);

                break;
            case R.id.tv_add_vocational_skills:
                //第一次添加证书
                intent = new Intent(MyIdActivity.this, VocationalSkillsActivity.class);
                intent.putExtra("type", 1);
                // The current certificate list is passed so the editor starts from it; the add
                // link sends type 1 and the edit icon type 2.
                intent.putParcelableArrayListExtra("list", list_vocational_skill);
                startActivityForResult(intent, 200);

                break;
            case R.id.tv_modify_base_message:
                //修改基础信息
                intent = new Intent(MyIdActivity.this, MyInformationActivity.class);
                intent.putExtra("realName", "张三");
                intent.putExtra("type", 2);
                intent.putExtra("data", data);
                startActivityForResult(intent, 200);

                break;
            case R.id.iv_modify_introduce_myself:
                //修改自我介绍
                intent = new Intent(MyIdActivity.this, IntroduceMyselfActivity.class);
                // The editor is prefilled with the text currently shown, trimmed.
                String content = tv_introduce_myself_content.getText().toString().trim();
                intent.putExtra("content", content);
                startActivityForResult(intent, 200);

                break;
            case R.id.iv_modify_project_experience:
                //修改项目经验
                intent = new Intent(MyIdActivity.this, AddProjectExperienceActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 200);

                break;
            case R.id.iv_modify_vocational_skills:
                //修改证书
                intent = new Intent(MyIdActivity.this, VocationalSkillsActivity.class);
                intent.putExtra("type", 2);
                intent.putParcelableArrayListExtra("list", list_vocational_skill);
                startActivityForResult(intent, 200);

                break;
            case R.id.rl_my_work_status:
                getWorkStatus();
                break;
        }
    }

    private void getWorkStatus() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("dictType", "zyct_card_status");
        Map<String, Object> map = Util.
                getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<HttpListResult<AllTypeClassResponse>> subscriber =
                new Subscriber<HttpListResult<AllTypeClassResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpListResult<AllTypeClassResponse> response) {
                        String status = response.getStatus();
                        if ("200".equals(status)) {
                        }
                    }
                };
        HttpMethods.getInstance().getWorkStatus(subscriber, queryMap, map);

    }

    /**
     * Handles every editor reply. Only request code 200 is handled, and result codes 200 to 203
     * select the section; any other code, including RESULT_OK (-1) and RESULT_CANCELED (0), is
     * ignored. Each handled branch reads extras, so the child must return an Intent with those
     * codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("fan", "requestCode: " + requestCode + "\nresultCode:" + resultCode);

        if (requestCode == 200) {
            // 200 comes from the self-introduction editor: the returned text is shown and the
            // prompt hidden, and the returned perfectionNum, or 0 if missing, sets the bar and
            // label.
            if (200 == resultCode) {
                //自我介绍
                String content = data.getStringExtra("content");
                Log.d("fan", "自我介绍: " + content);
                tv_introduce_myself_content.setText(content);
                tv_introduce_myself_content.setVisibility(View.VISIBLE);
                ll_introduce_myself.setVisibility(View.GONE);
                iv_modify_introduce_myself.setVisibility(View.VISIBLE);
                //更新进度
                int perfectionNum = data.getIntExtra("perfectionNum", 0);
                progressBar.setProgress(perfectionNum);
                tv_information_finish_progress.setText(perfectionNum+"%");
            } else if (201 == resultCode) {
                ll_base_message.setVisibility(View.VISIBLE);
                ll_base_message0.setVisibility(View.GONE);

                int perfectionNum = data.getIntExtra("perfectionNum", 0);
                progressBar.setProgress(perfectionNum);
                tv_information_finish_progress.setText(perfectionNum+"%");

                PersonIdCardResponse personIdCardResponse = data.getParcelableExtra("data");
                // The saved card (codes, ids and photo included) is kept for the next edit.
                this.data = personIdCardResponse;
                this.data.setSelectWorkTypeNum(selectWorkTypeNum);
                this.data.setSelectProjectCategoryNum(selectProjectCategoryNum);
                //基础信息
                tv_username.setText(personIdCardResponse.getRealName());
                // The texts set here for the gender line, working age, hometown and expected place
                // are overwritten below, with the recomputed age and with their label prefixes;
                // only the last setText of each is seen.
                tv_nation_gender_age.setText(personIdCardResponse.getGender() + "  "
                        + personIdCardResponse.getAge() + "岁  " + personIdCardResponse.getNationalLabel());
                int workingAge = personIdCardResponse.getWorkingAge();
                String birthPlaceLabel = personIdCardResponse.getBirthPlaceLabel();
                String expectedWorkPlaceLabel = personIdCardResponse.getExpectedWorkPlaceLabel();
                String cardStatusLabel = personIdCardResponse.getCardStatusLabel();
                int cardStatus = personIdCardResponse.getCardStatus();
                tv_work_age.setText(workingAge + "年");
                tv_home_nation.setText(birthPlaceLabel);
                tv_exception_work_location.setText(expectedWorkPlaceLabel);
                tv_my_work_status.setText(cardStatusLabel);

                // Age is the current-year string minus the birthday's year string, both parsed as
                // integers, e.g. two years that differ by 30 give 30. A non-empty birthday must be
                // a numeric string for Long.parseLong. With no birthday both years are the same,
                // so the age shown and stored is 0.
                String nowYear = Util.getFormatTime5();
                String birthday = personIdCardResponse.getBirthday();
                String birthdayYear;
                if (!TextUtils.isEmpty(birthday)) {
                    long l = Long.parseLong(birthday);
                    birthdayYear = Util.getFormatTime6(l);
                    Log.d("fan", "生日: " + Util.getFormatTime1(l));
                } else {
                    birthdayYear = nowYear;
                }
                tv_nation_gender_age.setText(personIdCardResponse.getGender() + " " +
                        ((Integer.parseInt(nowYear) - Integer.parseInt(birthdayYear))) + "岁 "
                        + personIdCardResponse.getNationalLabel());
                this.data.setGender(personIdCardResponse.getGender());
                this.data.setAge(Integer.parseInt(nowYear) - Integer.parseInt(birthdayYear));
                this.data.setNationalLabel(personIdCardResponse.getNationalLabel());
                this.data.setBirthday(personIdCardResponse.getBirthday());
                //记录
                tv_username.setText(personIdCardResponse.getRealName());
                tv_work_age.setText("工龄：" + workingAge + "年");
                tv_home_nation.setText("家乡：" + birthPlaceLabel);
                tv_exception_work_location.setText("期望工作地：" + expectedWorkPlaceLabel);
                this.data.setRealName(personIdCardResponse.getRealName());
                this.data.setGender(personIdCardResponse.getGender());
                this.data.setNationalLabel(personIdCardResponse.getNationalLabel());
                this.data.setWorkingAge(workingAge);
                this.data.setBirthPlaceLabel(birthPlaceLabel);
                this.data.setExpectedWorkPlaceLabel(expectedWorkPlaceLabel);
                this.data.setCardStatus(cardStatus);
                this.data.setCardStatusLabel(cardStatusLabel);
                this.data.setPhone(personIdCardResponse.getPhone());



                //工种
                String projectCategoryLabel = personIdCardResponse.getProjectCategoryLabel();
                // The worker and leader rows follow the same rule as in the initial load: shown
                // only when their category label is non-empty.
                if (!TextUtils.isEmpty(projectCategoryLabel)) {
                    ll_worker.setVisibility(View.VISIBLE);
                    tv_project_class.setText("工程类别：" + projectCategoryLabel);
                    String workTypeLabel = personIdCardResponse.getWorkTypeLabel();
                    tv_work_class.setText("工种：" + workTypeLabel);
                    String proficiencyLabel = personIdCardResponse.getProficiencyLabel();
                    tv_proficiency.setText("技能等级：" + proficiencyLabel);

                    this.data.setProjectCategoryLabel(projectCategoryLabel);
                    this.data.setWorkTypeLabel(workTypeLabel);
                    this.data.setProficiencyLabel(proficiencyLabel);
                    this.data.setProjectCategory(personIdCardResponse.getProjectCategory());
                    this.data.setWorkType(personIdCardResponse.getWorkType());
                    this.data.setProficiency(personIdCardResponse.getProficiency());
                } else {
                    ll_worker.setVisibility(View.GONE);
                }
                //班组长
                String leaderProjectCategoryLabel = personIdCardResponse.getLeaderProjectCategoryLabel();
                if (!TextUtils.isEmpty(leaderProjectCategoryLabel)) {
                    ll_monitor.setVisibility(View.VISIBLE);
                    tv_project_class2.setText("工程类别：" + leaderProjectCategoryLabel);
                    String leaderWorkTypeLabel = personIdCardResponse.getLeaderWorkTypeLabel();
                    tv_work_class2.setText("工种：" + leaderWorkTypeLabel);
                    int teamNum = personIdCardResponse.getTeamNum();
                    tv_team_count.setText("队伍人数：" + teamNum);

                    this.data.setLeaderWorkTypeLabel(leaderWorkTypeLabel);
                    this.data.setTeamNum(teamNum);
                    this.data.setLeaderProjectCategoryLabel(leaderProjectCategoryLabel);
                    this.data.setLeaderWorkType(personIdCardResponse.getLeaderWorkType());
                    this.data.setLeaderProjectCategory(personIdCardResponse.getLeaderProjectCategory());
                } else {
                    ll_monitor.setVisibility(View.GONE);
                }

            } else if (202 == resultCode) {
                //项目经验
                String project_name = data.getStringExtra("project_name");
                Log.d("fan", "project_name: " + project_name);
                String finish_time = data.getStringExtra("finish_time");
                String start_time = data.getStringExtra("start_time");
                String desc = data.getStringExtra("desc");
                data.getStringExtra("code");
                String city = data.getStringExtra("city");
                String place_name = data.getStringExtra("place_name");
                String id = data.getStringExtra("id");
                int position = data.getIntExtra("position", 0);
                int type = data.getIntExtra("type", 0);
                Log.d("fan", "project_name: " + project_name + "\ndesc:" + desc + "\ntype:" + type + "\nid:" + id);

                if (1 == type) {
                    //修改
                    WorkExperienceResponse workExperienceResponse = list_work_experience.get(position);
                    workExperienceResponse.setNote(desc);
                    workExperienceResponse.setProjectName(project_name);
                    // Start and end times are passed through Util.getFormatTime4 with the pattern
                    // yyyy-MM-dd before being stored on the entry.
                    workExperienceResponse.setEndTime(Util.getFormatTime4(finish_time, "yyyy-MM-dd"));
                    workExperienceResponse.setStartTime(Util.getFormatTime4(start_time, "yyyy-MM-dd"));
                    workExperienceResponse.setPlace(city);
                    workExperienceResponse.setPlaceName(place_name);
                    workExperienceResponse.setId(id);
                    list_work_experience.set(position, workExperienceResponse);
                } else {
                    //添加
                    WorkExperienceResponse workExperienceResponse = new WorkExperienceResponse();
                    workExperienceResponse.setNote(desc);
                    workExperienceResponse.setProjectName(project_name);
                    workExperienceResponse.setEndTime(Util.getFormatTime4(finish_time, "yyyy-MM-dd"));
                    workExperienceResponse.setStartTime(Util.getFormatTime4(start_time, "yyyy-MM-dd"));
                    workExperienceResponse.setPlace(city);
                    workExperienceResponse.setId(id);
                    workExperienceResponse.setPlaceName(place_name);
                    list_work_experience.add(workExperienceResponse);
                }
                // The adapter is normally built during the first load; if that load did not
                // build it, it is built here. It shares list_work_experience, so notifying it is
                // enough to redraw.
                if (adapter_project_experience == null) {
                    setProjectExperienceAdapter();
                } else {
                    adapter_project_experience.notifyDataSetChanged();
                }

                // perfectionNum from the editor, or 0 when absent, updates the bar and label.
                int perfectionNum = data.getIntExtra("perfectionNum", 0);
                progressBar.setProgress(perfectionNum);
                tv_information_finish_progress.setText(perfectionNum+"%");
                // Visibility follows the list size; after an append the size is at least 1, so the
                // list is shown.
                if (list_work_experience.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_project_experience.setVisibility(View.GONE);
                } else {
                    ll_project_experience.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else if (203 == resultCode) {
                //修改资格证书
                ArrayList<VocationalSkillResponse> list
                        = data.getParcelableArrayListExtra("list");
                String vocational_skills = data.getStringExtra("vocational_skills");
                list_vocational_skill = list;
                tv_vocational_skills.setText(vocational_skills);
                if (!TextUtils.isEmpty(vocational_skills)) {
                    ll_vocational_skills.setVisibility(View.GONE);
                    tv_vocational_skills.setVisibility(View.VISIBLE);
                    iv_modify_vocational_skills.setVisibility(View.VISIBLE);
                } else {
                    ll_vocational_skills.setVisibility(View.VISIBLE);
                    tv_vocational_skills.setVisibility(View.GONE);
                    iv_modify_vocational_skills.setVisibility(View.GONE);
                }
            }
        }
    }
}
