/*
 * Lets a user create or edit a profile card (name, gender, birthday, work age, phone, nation,
 * birthplace, expected workplace, worker and team-leader sections, card status and head photo) and
 * submit it as JSON. getData either loads an existing PersonIdCardResponse from the launching
 * intent or starts an empty one, and from then on every picker result is written both to its
 * TextView and to that shared object. Each row click starts a chooser activity under its own
 * request code, and onActivityResult routes the reply by request code and result code. Saving
 * checks the TextView contents, derives workersType, serializes the object with Gson and posts it.
 * Picking a photo runs through permission request, gallery or camera, a crop step, re-encoding to
 * a file and an upload whose returned path is kept in the object and in preferences.
 */
package com.obverel.yszm.activity.recruit;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.AllTypeClassListActivity;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.dialog.ChoosePhotoDialog;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.PersonIdCardResponse;
import com.obverel.yszm.response.SaveDataResponse;
import com.obverel.yszm.response.UploadHeadImageBean;
import com.obverel.yszm.util.ButtonUtils;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.popupwindow.BottomPopupWindow;
import com.obverel.yszm.view.timepicker.CustomDatePicker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * The activity is its own click listener for every row, so all click routing happens in the single
 * switch in onClick. Completeness checks read the TextViews, while the request body is built only
 * from the data object, so each result handler must keep the two in step.
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_monitor;
    private LinearLayout ll_worker;
    private TextView tv_name;
    private TextView tv_gender;
    private TextView tv_work_age;
    private TextView tv_birthday;
    private TextView tv_phone_number;
    private TextView tv_nation;
    private TextView tv_home;
    private TextView tv_exception_work_location;
    private TextView tv_project_class;
    private TextView tv_project_class2;
    private TextView tv_work_class;
    private TextView tv_work_class2;
    private TextView tv_proficiency;
    private TextView tv_proficiency2;
    private TextView tv_my_work_status;
    private SimpleDraweeView iv_head;
    private CustomDatePicker datePicker;
    private String date;
    private int year0;
    private int monthOfYear0;
    private int dayOfMonth0;
    private String time;
    private Context context;
    /**
     * Current gender label. It is handed to BottomPopupWindow as the preselected value and
     * replaced when the handler receives the popup's choice.
     */
    private String gender = "";
    /**
     * Guard for the birthday picker's callback, which applies a result only while this is 0. The
     * birthday row sets it to 0 before opening the picker, and nothing in this class sets another
     * value.
     */
    private int flag = 0;
    /**
     * Set to 1 during a save once a complete worker or leader section has been found. No code in
     * this class sets it back to 0.
     */
    private int type = 0;
    /**
     * Role sent to the server: 1 for worker only, 2 for leader only, 3 when both sections are
     * complete. The save handler works this out on each press.
     */
    private int workersType = 1;

    /**
     * Receives the gender chosen in BottomPopupWindow, which gets this handler in showPopupWindow.
     * A message with what == 1 carries the label under "gender" in its bundle. The field, the
     * TextView and the data object are all updated, so the save check and the request body agree.
     * Because the handler is created while the activity is constructed, it runs on the main thread
     * and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                gender = msg.getData().getString("gender");
                tv_gender.setText(gender);
                data.setGender(gender);
            }
        }
    };
    /**
     * Server id of the card being edited, or "" for a new card. submitBaseData copies it into the
     * data object only when it is non-empty.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        StatusBarCompat.setStatusBarColor(MyInformationActivity.this, getResources().getColor(R.color.white));
        context = this;
    }

    @Override
    protected void findViewById() {
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_work_age = (TextView) findViewById(R.id.tv_work_age);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_nation = (TextView) findViewById(R.id.tv_nation);

        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_exception_work_location = (TextView) findViewById(R.id.tv_exception_work_location);

        tv_project_class = (TextView) findViewById(R.id.tv_project_class);
        tv_project_class2 = (TextView) findViewById(R.id.tv_project_class2);
        tv_work_class = (TextView) findViewById(R.id.tv_work_class);
        tv_work_class2 = (TextView) findViewById(R.id.tv_work_class2);
        tv_proficiency = (TextView) findViewById(R.id.tv_proficiency);
        tv_proficiency2 = (TextView) findViewById(R.id.tv_proficiency2);
        tv_my_work_status = (TextView) findViewById(R.id.tv_my_work_status);

        ll_monitor = (LinearLayout) findViewById(R.id.ll_monitor);
        ll_worker = (LinearLayout) findViewById(R.id.ll_worker);
        ll_monitor.setVisibility(View.VISIBLE);
        ll_worker.setVisibility(View.VISIBLE);
    }

    /**
     * The object that is serialized and submitted. It is loaded from the intent or created empty
     * in getData, then changed by every picker result and by the photo upload.
     */
    private PersonIdCardResponse data;
    /**
     * Upper limits on how many project categories and work types may be chosen. They are passed to
     * AllTypeClassListActivity as "max_count".
     */
    private int selectProjectCategoryNum;
    private int selectWorkTypeNum;
    /**
     * Codes, not display labels, of the current worker and leader selections, the proficiency and
     * the card status. They are sent to the choosers as "selected", "proficiency" or "work_status"
     * so the current choice can be preselected, and the result handlers replace them.
     */
    private String worker_project_class;
    private String worker_work_class;
    private int worker_proficiency;
    private String leader_project_class;
    private String leader_work_class;
    private int work_status;
    /**
     * Codes of the last chosen nation, birthplace and expected workplace. They are loaded in
     * getData and replaced by the matching results in onActivityResult.
     */
    private String code_nation;
    private String code_home;
    private String code_exception;

    /**
     * Fills the views and the data object. It writes into the TextViews, so the view lookups in
     * findViewById must already have run.
     */
    @Override
    protected void getData() {
        // This local shadows the field of the same name. A value of 2 means "edit the card passed
        // in the intent"; any other value, including a missing extra (0), starts a new card.
        int type = getIntent().getIntExtra("type", 0);
        if (2 == type) {
            // Callers that pass type 2 must also supply "data", because the next line reads from
            // the returned object straight away.
            data = getIntent().getParcelableExtra("data");


            id = data.getId();
            String name = data.getRealName();
            gender = data.getGender();
            String nation = data.getNationalLabel();
            String exception_work_location = data.getExpectedWorkPlaceLabel();
            String phone_number = data.getPhone();
            String home = data.getBirthPlaceLabel();

            worker_project_class = data.getProjectCategory();
            worker_work_class = data.getWorkType();
            worker_proficiency = data.getProficiency();
            work_status = data.getCardStatus();
            // The nation code is numeric on the object, and concatenating with "" turns it into
            // the string form kept in code_nation.
            code_nation = data.getNational() + "";
            code_home = data.getBirthPlace();
            code_exception = data.getExpectedWorkPlace();
            leader_project_class = data.getLeaderProjectCategory();
            leader_work_class = data.getLeaderWorkType();
            selectProjectCategoryNum = data.getSelectProjectCategoryNum();
            selectWorkTypeNum = data.getSelectWorkTypeNum();

            // Null or empty labels become "", so later trim() calls during saving never see null
            // and an absent value counts as missing.
            tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
            tv_gender.setText(TextUtils.isEmpty(gender) ? "" : gender);
            tv_nation.setText(TextUtils.isEmpty(nation) ? "" : nation);
            tv_exception_work_location.setText(TextUtils.isEmpty(exception_work_location) ? "" : exception_work_location);
            tv_phone_number.setText(TextUtils.isEmpty(phone_number) ? "" : phone_number);
            tv_home.setText(TextUtils.isEmpty(home) ? "" : home);
            // The birthday is held as a string of epoch milliseconds. It is parsed with parseLong
            // and formatted by Util.getFormatTime1, so a non-numeric value would throw
            // NumberFormatException. The picker callback in initPicker writes back the same string
            // form.
            String birth = data.getBirthday();
            Log.d("fan", "birthday: " + birth);
            if (!TextUtils.isEmpty(birth)) {
                long time = Long.parseLong(birth);
                tv_birthday.setText(Util.getFormatTime1(time));
            } else {
                tv_birthday.setText("");
            }

            // Work age is an int, so a stored 0 is shown as "0" and passes the non-empty check on
            // save.
            tv_work_age.setText(data.getWorkingAge() + "");
            tv_project_class.setText(TextUtils.isEmpty(data.getProjectCategoryLabel()) ? "" : data.getProjectCategoryLabel());
            tv_work_class.setText(TextUtils.isEmpty(data.getWorkTypeLabel()) ? "" : data.getWorkTypeLabel());
            tv_proficiency.setText(TextUtils.isEmpty(data.getProficiencyLabel()) ? "" : data.getProficiencyLabel());
            tv_project_class2.setText(TextUtils.isEmpty(data.getLeaderProjectCategoryLabel()) ? "" : data.getLeaderProjectCategoryLabel());
            tv_work_class2.setText(TextUtils.isEmpty(data.getLeaderWorkTypeLabel()) ? "" : data.getLeaderWorkTypeLabel());
            // A team size of 0 is shown as empty, so the leader section then counts as not filled
            // in.
            tv_proficiency2.setText(0 == data.getTeamNum() ? "" : "" + data.getTeamNum());
            tv_my_work_status.setText(TextUtils.isEmpty(data.getCardStatusLabel()) ? "" : data.getCardStatusLabel());

            // The profile photo is stored as a relative path and appended to the file server base
            // before loading. An empty path falls back to the default head icon.
            String url = data.getProfilePhoto();
            if (TextUtils.isEmpty(url)) {
                iv_head.setImageResource(R.mipmap.ic_head_small);
            } else {
                iv_head.setImageURI(Util.server("http://files.example/" + url));
            }
        } else {
            // New card: the empty id keeps submitBaseData from sending one, and the selection
            // limits come from the intent, defaulting to 0 when absent.
            id = "";
            data = new PersonIdCardResponse();
            selectProjectCategoryNum = getIntent().getIntExtra("selectProjectCategoryNum", 0);
            selectWorkTypeNum = getIntent().getIntExtra("selectWorkTypeNum", 0);
        }
        // Runs on both branches, so the birthday picker always exists before the birthday row can
        // be clicked.
        initPicker();
    }


    /**
     * Builds the birthday picker once. Its initial selection is today and its callback writes
     * straight into the view and the data object.
     */
    private void initPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        // The formatted time is "yyyy-MM-dd HH:mm", so the part before the space is just the day,
        // which later opens the picker on today.
        date = time.split(" ")[0];
        // The callback receives a "yyyy-MM-dd HH:mm" string and keeps only the day part.
        // Util.getFormatTime4 parses that day with the "yyyy-MM-dd" pattern, and the result is
        // stored as a string on the data object. The last two constructor arguments bound the
        // range the picker offers.
        datePicker = new CustomDatePicker(this, "请选择出生日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                if (0 == flag) {
                    String str = time.split(" ")[0];
                    tv_birthday.setText(str);
                    data.setBirthday(Util.getFormatTime4(str, "yyyy-MM-dd") + "");
                }
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");
        // 不显示时和分
        datePicker.showSpecificTime(false, 2);
        // Wrapping is switched off for the picker as a whole before being switched on for the day
        // and month wheels.
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @Override
    protected void setData() {
        // Photo setup order: Util.showSimpleDraweeView prepares the view, then the path saved in
        // preferences (written by uploadPic after a successful upload) picks the image, or the
        // default icon when none is stored.
        Util.showSimpleDraweeView(this, iv_head);

        String url = Util.getString(this, Constants.ID_PHOTO);
        if (!TextUtils.isEmpty(url)) {
            iv_head.setImageURI(Util.server("http://files.example/" + url));
        } else {
            iv_head.setImageResource(R.mipmap.ic_head_small);
        }

        // Title-bar setup: the right-hand TextView becomes the Save button, and its clicks reach
        // the tv_right case in onClick.
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setTextColor(getResources().getColor(R.color.black1));
        mTitle.setText(R.string.finish_introduction);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.save);
        tv_right.setTextColor(getResources().getColor(R.color.blue4));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_work_age).setOnClickListener(this);
        findViewById(R.id.rl_phone_number).setOnClickListener(this);
        findViewById(R.id.rl_worker).setOnClickListener(this);
        findViewById(R.id.rl_monitor).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_nation).setOnClickListener(this);
        findViewById(R.id.rl_home).setOnClickListener(this);
        findViewById(R.id.rl_exception_work_location).setOnClickListener(this);

        findViewById(R.id.rl_project_class).setOnClickListener(this);
        findViewById(R.id.rl_project_class2).setOnClickListener(this);
        findViewById(R.id.rl_work_class1).setOnClickListener(this);
        findViewById(R.id.rl_work_class2).setOnClickListener(this);
        findViewById(R.id.rl_proficiency).setOnClickListener(this);
        findViewById(R.id.rl_proficiency2).setOnClickListener(this);
        iv_head.setOnClickListener(this);
        findViewById(R.id.rl_my_work_status).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_head:
                // Both photo sources first ask for the same three permissions. RxPermissions emits
                // a single Boolean that is true only when all of them are granted, and otherwise a
                // toast is shown instead.
                ChoosePhotoDialog dialog0 = new ChoosePhotoDialog(context, new ChoosePhotoDialog.ChooseListener() {
                    @Override
                    public void chooseGallery() {
                        RxPermissions.getInstance(context)
                                .request(Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            // All requested permissions are granted
                                            selectPicFromLocal();
                                        } else {
                                            // At least one permission is denied
                                            Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void chooseCamera() {
                        RxPermissions.getInstance(context)
                                .request(Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            // All requested permissions are granted
                                            selectPicFromCamera();
                                        } else {
                                            // At least one permission is denied
                                            Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                });
                // The no-title feature must be requested before the dialog is shown, because it
                // can no longer change once the window content exists.
                dialog0.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog0.show();
                break;
            case R.id.rl_birthday:
                // Resetting the guard makes the picker callback apply the chosen date.
                flag = 0;
                // date is today's day from initPicker, so the picker opens on today and not on the
                // stored birthday.
                datePicker.show(date);
                break;
            case R.id.rl_exception_work_location:
                // ChooseCityActivity1 answers this request with result code 201, which
                // onActivityResult handles inside the request-200 branch as the expected
                // workplace.
                intent = new Intent(this, ChooseCityActivity1.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_gender:
                showPopupWindow(v);
                break;
            case R.id.rl_home:
                // The same city chooser under request code 201, which onActivityResult treats as
                // the birthplace.
                intent = new Intent(this, ChooseCityActivity1.class);
                startActivityForResult(intent, 201);
                break;
            case R.id.rl_my_work_status:
                // Card status chooser. The current code goes out as "work_status" and
                // "type_proficiency" 2, and the reply comes back under request 226 with result
                // code 220.
                intent = new Intent(this, AllTypeClassListActivity.class);
                intent.putExtra("type", "zyct_card_status");
                intent.putExtra("title", "选择名片状态");
                intent.putExtra("type_proficiency", 2);
                intent.putExtra("work_status", work_status);
                startActivityForResult(intent, 226);
                break;
            case R.id.rl_name:
                // ModifyNameActivity is opened with an input type and the current text.
                // onActivityResult reads the reply under request 200, where result code 1 carries
                // the new name in "name".
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("title", "修改姓名");
                intent.putExtra("type", 1);
                String name = tv_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                intent.putExtra("content", name);
                startActivityForResult(intent, 200);
                break;

            case R.id.rl_nation:
                // The nation chooser replies under request 200 with result code 4, carrying both
                // the label "nation" and the numeric "code".
                intent = new Intent(this, ChooseNationActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_phone_number:
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("title", "填写手机号码");
                intent.putExtra("type", 3);
                String phone_number1 = tv_phone_number.getText().toString().trim();
                if (TextUtils.isEmpty(phone_number1)) {
                    phone_number1 = "";
                }
                intent.putExtra("content", phone_number1);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_proficiency:
                // Worker proficiency chooser. It passes the current int code for preselection, and
                // the reply comes back under request 223.
                intent = new Intent(this, AllTypeClassListActivity.class);
                intent.putExtra("type", "zytc_proficiency");
                intent.putExtra("title", "选择技能等级");
                intent.putExtra("type_proficiency", 1);
                intent.putExtra("proficiency", worker_proficiency);
                startActivityForResult(intent, 223);
                break;
            case R.id.rl_proficiency2:
                // Team size input of type 5. onActivityResult parses the returned text as an int,
                // so a non-numeric reply would throw.
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("title", "队伍人数");
                intent.putExtra("type", 5);
                String team_count = tv_proficiency2.getText().toString().trim();
                if (TextUtils.isEmpty(team_count)) {
                    team_count = "";
                }
                intent.putExtra("content", team_count);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_project_class:
                // Worker project category, request 221. The leader variant below uses the same
                // list and limit but sends leader_project_class and answers under 224, so the two
                // selections stay separate.
                intent = new Intent(this, AllTypeClassListActivity.class);
                intent.putExtra("type", "zytc_project_category");
                intent.putExtra("title", "选择工程类别");
                intent.putExtra("selected", worker_project_class);
                intent.putExtra("max_count", selectProjectCategoryNum);
                startActivityForResult(intent, 221);
                break;
            case R.id.rl_project_class2:
                intent = new Intent(this, AllTypeClassListActivity.class);
                intent.putExtra("type", "zytc_project_category");
                intent.putExtra("title", "选择工程类别");
                intent.putExtra("selected", leader_project_class);
                intent.putExtra("max_count", selectProjectCategoryNum);
                startActivityForResult(intent, 224);
                break;
            case R.id.rl_work_age:
                // Work age input of type 2. The reply under result code 2 is parsed with
                // Integer.parseInt before it is stored.
                intent = new Intent(this, ModifyNameActivity.class);
                intent.putExtra("title", "输入工龄");
                intent.putExtra("type", 2);
                String work_age1 = tv_work_age.getText().toString().trim();
                if (TextUtils.isEmpty(work_age1)) {
                    work_age1 = "";
                }
                intent.putExtra("content", work_age1);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_work_class1:
                // Worker work type, request 222. The leader variant below sends leader_work_class
                // and answers under 225.
                intent = new Intent(this, AllTypeClassListActivity.class);
                intent.putExtra("type", "zytc_required_work_type");
                intent.putExtra("title", "选择工种");
                intent.putExtra("selected", worker_work_class);
                intent.putExtra("max_count", selectWorkTypeNum);
                startActivityForResult(intent, 222);
                break;
            case R.id.rl_work_class2:
                intent = new Intent(this, AllTypeClassListActivity.class);
                intent.putExtra("type", "zytc_required_work_type");
                intent.putExtra("title", "选择工种");
                intent.putExtra("selected", leader_work_class);
                intent.putExtra("max_count", selectWorkTypeNum);
                startActivityForResult(intent, 225);
                break;
            // Save. Completeness is judged from the trimmed TextView text, while the submitted
            // values come from the data object.
            case R.id.tv_right:

                String name1 = tv_name.getText().toString().trim();
                String gender = tv_gender.getText().toString().trim();
                String nation = tv_nation.getText().toString().trim();
                String birthday = tv_birthday.getText().toString().trim();
                String work_age = tv_work_age.getText().toString().trim();
                String phone_number = tv_phone_number.getText().toString().trim();
                String home = tv_home.getText().toString().trim();
                String exception_work_location = tv_exception_work_location.getText().toString().trim();


                String worker_project_class = tv_project_class.getText().toString().trim();
                String worker_work_class = tv_work_class.getText().toString().trim();
                String worker_proficiency = tv_proficiency.getText().toString().trim();


                String leader_project_class = tv_project_class2.getText().toString().trim();
                String leader_work_class = tv_work_class2.getText().toString().trim();
                String leader_proficiency = tv_proficiency2.getText().toString().trim();
                String my_work_status = tv_my_work_status.getText().toString().trim();

                // All nine basic fields must be filled, otherwise the save stops with a toast
                // before either role section is looked at.
                if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(gender) || TextUtils.isEmpty(nation) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(work_age) || TextUtils.isEmpty(phone_number) || TextUtils.isEmpty(home) || TextUtils.isEmpty(exception_work_location) || TextUtils.isEmpty(my_work_status)) {
                    Util.toast(this, "基本资料不全");
                    return;
                }
                // Each role section is all-or-nothing. If any of its three fields is filled, all
                // three must be, or the save stops. A section that is entirely blank is simply
                // skipped.
                if (!TextUtils.isEmpty(worker_project_class) || !TextUtils.isEmpty(worker_work_class) || !TextUtils.isEmpty(worker_proficiency)) {
                    if (!TextUtils.isEmpty(worker_project_class) && !TextUtils.isEmpty(worker_work_class) && !TextUtils.isEmpty(worker_proficiency)) {
                        //工人资料齐全

                        type = 1;
                        workersType = 1;
                    } else {
                        Util.toast(this, "我是工人资料不全");
                        return;
                    }
                }
                // This check runs after the worker check, so when both sections are complete
                // workersType is briefly 2 here and then raised to 3 by the next test. Example:
                // worker complete and leader blank gives 1; leader complete and worker blank gives
                // 2.
                if (!TextUtils.isEmpty(leader_project_class) || !TextUtils.isEmpty(leader_work_class) || !TextUtils.isEmpty(leader_proficiency)) {
                    if (!TextUtils.isEmpty(leader_project_class) && !TextUtils.isEmpty(leader_work_class) && !TextUtils.isEmpty(leader_proficiency)) {
                        //班组长资料齐全

                        type = 1;
                        workersType = 2;
                    } else {
                        Util.toast(this, "我是班组长资料不全");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(leader_project_class) && !TextUtils.isEmpty(leader_work_class) && !TextUtils.isEmpty(leader_proficiency) && !TextUtils.isEmpty(worker_project_class) && !TextUtils.isEmpty(worker_work_class) && !TextUtils.isEmpty(worker_proficiency)) {
                    workersType = 3;
                    //工人和班组长资料都齐全
                }
                // Only reached when the basic fields passed. If neither section has been complete
                // on any press, type is still 0 and the user is asked to fill in at least one
                // role.
                if (1 == type) {
                    if (Util.showLog())
                        Log.d("fan", "base: 能走到这里，所有资料齐全");
                    if (Util.showLog()) {

                        Log.d("fan", "name: " + name1 + "\nnation:" + nation + "\ngender:" + gender + "\nbirthday:" + birthday + "\nwork_age:" + work_age + "\nphone_number:" + phone_number +
                                "\nhome" + home + "\nexception_work_location" + exception_work_location + "\n\nproject_class:" + worker_project_class + "\nwork_class:" + worker_work_class +
                                "\nproficiency:" + worker_proficiency + "\n\nproject_class2:" + leader_project_class + "\nwork_class2:" + leader_work_class
                                + "\nproficiency2:" + leader_proficiency+"\nmy_work_status:"+my_work_status);
                    }
                    // Submission is skipped when ButtonUtils reports a rapid repeat click, which
                    // keeps a double tap from posting the card twice.
                    if (!ButtonUtils.isFastDoubleClick()) submitBaseData();
                } else {
                    if (Util.showLog())
                        Log.d("fan", "base: 能走到这里，工人或者班组长都没填");
                    Util.toast(this, "请填写工人或者班组长信息");
                }


                break;
        }
    }

    /**
     * The camera writes its full-size picture to a timestamped file under the app's folder on the
     * SD path. That file is what the request-2 branch of onActivityResult checks for afterwards.
     */
    private void selectPicFromCamera() {
        if (!Util.isExitsSdcard()) {
            Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = new File(Util.getSDPath() + "/yszm/", System.currentTimeMillis() + ".jpg");
        // The folder is created first, because the camera app cannot write into a directory that
        // does not exist.
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断7.0android系统
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // 第一参数是上下文，第二个参数是 Mainifests 中定义的 authorities 属性，第三个参数是上面创建的 File 对象
            Uri uriForFile = FileProvider.getUriForFile(this, "com.obverel.yszm.FileProvider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            // 7.0以下直接使用文件的 Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }

        startActivityForResult(intent, 2);
    }

    private void selectPicFromLocal() {
        Intent intent;
        // Before KitKat the generic content picker filtered to images is used. From KitKat on, the
        // picker targets the media store's image collection directly. Either way the reply arrives
        // under request code 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * The request body is the data object as built up by getData and the result handlers. The
     * strings read from the views here do not go into it.
     */
    private void submitBaseData() {
        String name = tv_name.getText().toString().trim();
        String gender = tv_gender.getText().toString().trim();
        String nation = tv_nation.getText().toString().trim();
        String birthday = tv_birthday.getText().toString().trim();
        String work_age = tv_work_age.getText().toString().trim();
        String phone_number = tv_phone_number.getText().toString().trim();
        String home = tv_home.getText().toString().trim();
        String exception_work_location = tv_exception_work_location.getText().toString().trim();
        String work_status = tv_my_work_status.getText().toString().trim();

        // The stored user id, session id and login id are combined into the session map sent with
        // the request. The login id is also written as the card's creator.
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        //修改的时候传ID
        if (!TextUtils.isEmpty(id)) {
            data.setId(id);
        }
        // The creator, the role derived in onClick, and an empty note are written just before
        // serialization, so they always reflect the latest save press.
        data.setCreateBy(loginUnicodeId);
        data.setWorkersType(workersType);
        data.setNote("");

        Gson gson = new Gson();
        // Gson serializes the object's fields reflectively, so whatever has been set on data,
        // labels included, becomes part of the JSON body.
        String data_str = gson.toJson(data);

        // The JSON travels as the raw request body with a UTF-8 content type. The options map is
        // sent empty.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data_str);
        Map<String, Object> options = new HashMap<>();

        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<SaveDataResponse> subscriber = new Subscriber<SaveDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any transport or parsing failure ends here with a retry hint, and the activity
                // stays open with its edits intact.
                Util.toast(MyInformationActivity.this, "保存失败，请检查网络后重试");
            }

            @Override
            public void onNext(SaveDataResponse response) {
                // A status of "200" (compared as a string) means saved. The returned completeness
                // figures and the card status are stored in preferences, then the updated card and
                // perfectionNum are handed back with result code 201 before finishing. Any other
                // status shows the server's message.
                if ("200".equals(response.getStatus())) {
                    int perfectionNum = response.getData().getPerfectionNum();
                    int perfection_state = response.getData().getPerfectState();
                    Util.put(MyInformationActivity.this, Constants.PERFECT_STATE, perfection_state);
                    Util.put(MyInformationActivity.this, Constants.PERFECTION_NUM, perfectionNum);
                    Util.put(MyInformationActivity.this, Constants.CARD_STATUS,data.getCardStatus());

                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    intent.putExtra("perfectionNum", perfectionNum);
                    setResult(201, intent);

                    finish();
                } else {
                    Util.toast(MyInformationActivity.this, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().submitAllInformation(subscriber, options, body, sessionMap);
    }

    /**
     * An alternative birthday dialog built on the platform DatePicker. It opens on today, keeps
     * the last valid day in year0, monthOfYear0 and dayOfMonth0, and on confirm writes them into
     * the birthday view.
     */
    private void showDatePickerDialog() {
        BaseDialog dialog = new BaseDialog(this, R.layout.dialog_date) {
            @Override
            public void findViewById() {
                // Hiding the header reaches into the DatePicker's first child views by position,
                // so it depends on the platform's internal layout of that widget.
                DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);

                //隐藏顶部的日期标题
                ((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).setVisibility(View.GONE);
                final Calendar c = Calendar.getInstance();
                long currDate = c.getTimeInMillis();
                Log.d("fan", "initView() returned: " + currDate);
                datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {


                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only past days update the stored fields. A future day shows a toast and
                        // leaves the previously stored values as they were.
                        if (isDateBefore(view)) {
                            // DatePicker months are 0-based, so 0 becomes 1. The confirm handler
                            // joins the numbers without padding, so January shows as "1", not
                            // "01".
                            int month = monthOfYear + 1;

                            c.set(year, monthOfYear, dayOfMonth);

                            year0 = year;
                            monthOfYear0 = month;
                            dayOfMonth0 = dayOfMonth;

                        } else {
                            Util.toast(MyInformationActivity.this, "不能选择未来时间");
                        }
                    }
                });
            }

            /**
             * 实现日期的选择不能晚于当前日期
             */
            private boolean isDateBefore(DatePicker view) {
                // Compares midnight of the selected day with the current moment. Today therefore
                // counts as "before", because its midnight has already passed, while tomorrow's
                // midnight has not.
                Calendar mCalendar = Calendar.getInstance();
                // 所选日期的零点
                Calendar tempCalendar = Calendar.getInstance();

                tempCalendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                // 比较大小
                return tempCalendar.before(mCalendar);
            }
        };
        dialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                tv_birthday.setText(year0 + "-" + monthOfYear0 + "-" + dayOfMonth0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the gender popup at the bottom of the screen. tv_name only supplies the window token
     * for showAtLocation, and the popup reports the choice through handler.
     */
    private void showPopupWindow(View v) {
        BottomPopupWindow morepopwindow = new BottomPopupWindow(this, gender, handler);

        morepopwindow.setOutsideTouchable(true);

        morepopwindow.showAtLocation(tv_name,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The activity window is dimmed to 70% opacity while the popup is open. The same
        // LayoutParams object is set back to full opacity on dismiss, so every way of closing the
        // popup restores it.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        morepopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            switch (resultCode) {
                case 1:
                    tv_name.setText(data.getStringExtra("name"));
                    this.data.setRealName(data.getStringExtra("name"));
                    break;
                case 2:
                    tv_work_age.setText(data.getStringExtra("name"));
                    // Work age is parsed from the returned text, so a non-numeric reply would
                    // throw NumberFormatException.
                    this.data.setWorkingAge(Integer.parseInt(data.getStringExtra("name")));
                    break;
                case 3:
                    tv_phone_number.setText(data.getStringExtra("name"));
                    this.data.setPhone(data.getStringExtra("name"));
                    break;
                case 4:
                    tv_nation.setText(data.getStringExtra("nation"));
                    String code = data.getStringExtra("code");
                    code_nation = code;
                    // The nation code arrives as a string and is stored on the object as an int,
                    // with the label stored next to it.
                    this.data.setNational(Integer.parseInt(code));
                    this.data.setNationalLabel(data.getStringExtra("nation"));
                    break;
                case 5:
                    tv_proficiency2.setText(data.getStringExtra("name"));
                    this.data.setTeamNum(Integer.parseInt(data.getStringExtra("name")));
                    break;
                // Result 201 under request 200 comes from the expected-workplace chooser, which
                // sends back both the city label and its code.
                case 201:
                    String city = data.getStringExtra("city");
                    String code1 = data.getStringExtra("code");
                    code_exception = code1;
                    tv_exception_work_location.setText(city);
                    this.data.setExpectedWorkPlaceLabel(city);
                    this.data.setExpectedWorkPlace(code1);
                    break;
            }
        } else if (201 == requestCode) {
            switch (resultCode) {
                // The birthplace reply uses the same "city" and "code" extras as the expected
                // workplace, but it is told apart by request code 201.
                case 201:
                    String home1 = data.getStringExtra("city");
                    String code1 = data.getStringExtra("code");
                    code_home = code1;
                    tv_home.setText(home1);
                    this.data.setBirthPlace(code1);
                    this.data.setBirthPlaceLabel(home1);
                    break;
            }
        } else if (1 == requestCode) {
            //选择本地图片
            if (data != null) {
                // A gallery pick is resolved to a file path so startPhotoZoom can look it up in
                // the media store. The extra leading "/" doubles an absolute path's slash, which
                // java.io.File collapses.
                startPhotoZoom(new File("/" + getFilePath(data.getData())));
            }

        } else if (2 == requestCode) {
            //拍照
            if (cameraFile != null && cameraFile.exists()) {
                // For the camera, the existence of the output file stands in for a successful
                // result. If it was never written, no crop is started.
                startPhotoZoom(cameraFile);
            }

        } else if (3 == requestCode) {
            //上传图片
            if (data != null) {
                // The crop reply is read from uriTempFile, set by startPhotoZoom, rather than from
                // the returned extras. saveFile re-encodes the decoded bitmap into a new file, and
                // only that file is uploaded.
                Bitmap photo = null;
                try {
                    InputStream in = getContentResolver().openInputStream(uriTempFile);
                    try {
                        photo = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed in finally, so it is released even when decoding
                        // throws.
                        if (in != null) in.close();
                    }
                    saveFile(photo);
                    // dirFile has just been pointed at the new file by saveFile, or set to null
                    // when writing it failed.
                    if (dirFile != null) {
                        uploadPic(dirFile);
                    } else {
                        Toast.makeText(context, "头像上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Every AllTypeClassListActivity reply uses result code 220. "work_class" holds the
        // display label and "count" the selected code or codes, and the request code (221 to 226)
        // picks the target.
        if (220 == resultCode) {
            String value = data.getStringExtra("work_class");
            String selected_num = data.getStringExtra("count");
            switch (requestCode) {
                case 221:
                    tv_project_class.setText(value);
                    this.data.setProjectCategory(selected_num);
                    this.worker_project_class = selected_num;
                    this.data.setProjectCategoryLabel(value);
                    break;
                case 222:
                    tv_work_class.setText(value);
                    this.data.setWorkType(selected_num);
                    this.worker_work_class = selected_num;
                    this.data.setWorkTypeLabel(value);
                    break;
                case 223:
                    tv_proficiency.setText(value);
                    // Proficiency and card status arrive as single numeric codes and are parsed to
                    // int. The category and work type replies keep the code string unchanged.
                    this.worker_proficiency = Integer.parseInt(selected_num);
                    this.data.setProficiency(Integer.parseInt(selected_num));
                    this.data.setProficiencyLabel(value);
                    break;
                case 224:
                    tv_project_class2.setText(value);
                    this.data.setLeaderProjectCategory(selected_num);
                    this.leader_project_class = selected_num;
                    this.data.setLeaderProjectCategoryLabel(value);
                    break;
                case 225:
                    tv_work_class2.setText(value);
                    this.data.setLeaderWorkType(selected_num);
                    this.leader_work_class = selected_num;
                    this.data.setLeaderWorkTypeLabel(value);
                    break;
                case 226:
                    tv_my_work_status.setText(value);
                    this.work_status = Integer.parseInt(selected_num);
                    this.data.setCardStatus(Integer.parseInt(selected_num));
                    this.data.setCardStatusLabel(value);
                    break;
            }
        }
    }

    /**
     * Sends the image to the system crop action, asking for a 1:1 crop scaled to 300 by 300 pixels
     * and written as JPEG to a fixed temp_image.jpg in external storage. The reply arrives under
     * request code 3.
     */
    private void startPhotoZoom(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop action is given a media-store content Uri for the file rather than a file path.
        // If getImageContentUri returns null because the file is missing, the intent carries no
        // data.
        intent.setDataAndType(getImageContentUri(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        //设置是否返回数据
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        // The output path is kept in a field, because the request-3 branch of onActivityResult
        // reads the cropped image back from it.
        uriTempFile = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/temp_image.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 3);
    }

    /**
     * 将文件路径转为 content://media 形式的 Uri，媒体库中没有时插入一条记录
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the image's row in the media store by its absolute path in the DATA column,
        // asking only for the _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private String getFilePath(Uri photoUri) {
        String path;
        if ("file".equalsIgnoreCase(photoUri.getScheme())) {
            path = photoUri.getPath();
            return path;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(photoUri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        path = actualimagecursor.getString(actual_image_column_index);
        return path;

    }

    /**
     * Photo flow state shared between calls: uriTempFile is set by startPhotoZoom, dirFile by
     * saveFile, and cameraFile by selectPicFromCamera. Each is read back in onActivityResult.
     */
    private Uri uriTempFile;
    private File dirFile;
    private File cameraFile;

    /**
     * Writes the bitmap as a JPEG at quality 80 to a new timestamped file in the app's SD folder
     * and points dirFile at it. On an IOException dirFile becomes null, which the caller takes as
     * the signal not to upload.
     */
    public void saveFile(Bitmap bm) {
        dirFile = new File(Util.getSDPath() + "/yszm/", System.currentTimeMillis() + ".jpg");
        dirFile.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(dirFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            dirFile = null;
        } finally {
            // The stream is closed in finally whether or not compression succeeded. A failure
            // while closing is only logged and leaves dirFile as it is.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the file as an image body with the login id as "userId" and the session map. On status
     * "200" the returned path (read via getFlag) is shown, stored on data so the next save sends
     * it, and saved in preferences for setData. Errors are only logged.
     */
    private void uploadPic(File dirFile) {
        String user_id = Util.getString(context, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", loginUnicodeId);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), dirFile);

        Subscriber<UploadHeadImageBean> subscriber = new Subscriber<UploadHeadImageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(UploadHeadImageBean uploadHeadImageBean) {
                if ("200".equals(uploadHeadImageBean.getStatus())) {
                    String photo_url = uploadHeadImageBean.getData().getFlag();
                    iv_head.setImageURI(Util.server("http://files.example/" + photo_url));
                    data.setProfilePhoto(photo_url);
                    Util.put(MyInformationActivity.this, Constants.ID_PHOTO, photo_url);
                } else {
                    Toast.makeText(context, "头像上传失败", Toast.LENGTH_SHORT).show();
                }

            }
        };
        HttpMethods.getInstance().uploadHeadImage(subscriber, body, options, sessionMap);


    }
}
