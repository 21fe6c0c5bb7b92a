/*
 * Form for adding or editing one project-experience entry. getData reads the launch extras,
 * prefills the fields when type is 1 (edit), and builds one date picker that writes to the finish
 * or the start field according to the flag set by the click that opened it. Choosing a place
 * launches ChooseCityActivity1; the returned code is kept in the city field and the returned name
 * is shown. Save checks the fields and posts them as a JSON body wrapped in a person record. On a
 * "200" reply it returns result 202 with the entered values and the entry id.
 */
package com.obverel.yszm.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.PersonIdCardResponse;
import com.obverel.yszm.response.SaveDataResponse;
import com.obverel.yszm.response.WorkExperienceResponse;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class AddProjectExperienceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_finish_time;
    private TextView tv_choose_city;
    private RelativeLayout rl_choose_city;
    private EditText et_project_name;
    private EditText et_desc;
    private TextView tv_start_time;
    private CustomDatePicker datePicker;
    private String time;
    private String date;
    private String time1;
    private String date1;
    /**
     * Which date field the shared picker writes into: 0 for the finish time, 1 for the start time;
     * onClick sets it just before the picker is shown.
     */
    private int flag = 0;
    /**
     * Holds the place code sent to the server, not the display name; it starts empty, so saving is
     * refused until a place is chosen or supplied by the edit extras.
     */
    private String city = "";
    private int position;
    private int type;
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_experience);
    }

    @Override
    protected void findViewById() {
        tv_finish_time = ((TextView) findViewById(R.id.tv_finish_time));
        tv_choose_city = ((TextView) findViewById(R.id.tv_choose_city));
        rl_choose_city = ((RelativeLayout) findViewById(R.id.rl_choose_city));
        et_project_name = ((EditText) findViewById(R.id.et_project_name));
        et_desc = ((EditText) findViewById(R.id.et_desc));
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
    }

    @Override
    protected void getData() {
        // position and type are echoed back in the result so the caller can tell an edit (type 1)
        // from an add and know which row it concerns; both default to 0.
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        Log.d("fan", "type: " + type);
        if (1 == type) {
            String project_name = getIntent().getStringExtra("project_name");
            // Edit mode receives the times as long values and formats them for display; missing
            // extras default to 0 before formatting.
            long finish_time = getIntent().getLongExtra("finish_time", 0);
            long start_time = getIntent().getLongExtra("start_time", 0);
            String desc = getIntent().getStringExtra("desc");
            String code = getIntent().getStringExtra("code");
            String city = getIntent().getStringExtra("city");
            String placeName = getIntent().getStringExtra("placeName");
            tv_finish_time.setText(Util.getFormatTime1(finish_time));
            tv_start_time.setText(Util.getFormatTime1(start_time));
            et_project_name.setText(project_name);
            // Edit mode requires the project_name extra, since its length is read directly to
            // place the cursor at the end of the text.
            et_project_name.setSelection(project_name.length());
            et_desc.setText(desc);
            tv_choose_city.setText(placeName);
            // In edit mode the passed city extra becomes the stored code, while placeName only
            // sets the visible label.
            this.city = city;
        }
        initPicker();
    }

    private void initPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Today's date, taken from the part of the formatted time before the space, is the initial
        // selection each time the picker opens.
        time = sdf.format(new Date());
        date = time.split(" ")[0];

        // The last two arguments bound the selectable range, in the same yyyy-MM-dd HH:mm form as
        // the formatter above.
        datePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker hands back date and time separated by a space; only the date part is
                // shown, which matches the hour and minute columns being hidden below.
                if (0 == flag) {
                    tv_finish_time.setText(time.split(" ")[0]);
                } else if (1 == flag) {
                    tv_start_time.setText(time.split(" ")[0]);
                }
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");
        datePicker.showSpecificTime(false, 2); //是否显示时和分
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }


    @Override
    protected void setData() {
        TextView mTitle = ((TextView) findViewById(R.id.mTitle));
        mTitle.setTextColor(getResources().getColor(R.color.black1));
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            mTitle.setText(R.string.add_project_experience);
        }
        TextView tv_right = ((TextView) findViewById(R.id.tv_right));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.save);
        tv_right.setTextColor(getResources().getColor(R.color.blue4));
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {
        tv_finish_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        rl_choose_city.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_city:
                Intent intent = new Intent(this, ChooseCityActivity1.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_finish_time:
                flag = 0;
                datePicker.show(date);
                break;
            case R.id.tv_start_time:
                flag = 1;
                datePicker.show(date);
                break;
            case R.id.tv_right:
                String project_name = et_project_name.getText().toString().trim();
                String finish_time = tv_finish_time.getText().toString().trim();
                String start_time = tv_start_time.getText().toString().trim();
                String desc = et_desc.getText().toString().trim();
                String place_name = tv_choose_city.getText().toString();
                // The place label is not checked directly; the check on city, the stored code, is
                // what makes choosing a place required.
                if (!TextUtils.isEmpty(project_name) && !TextUtils.isEmpty(finish_time) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(start_time)) {
                    submitProjectExperience(project_name, finish_time, desc, city, place_name, start_time);
                } else {
                    Util.toast(this, "信息填写不完整");
                }
                break;
        }
    }

    private void submitProjectExperience(final String project_name, final String finish_time, final String desc, final String city, final String place_name, final String start_time) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        PersonIdCardResponse personBaseInfoBean = new PersonIdCardResponse();
        WorkExperienceResponse workexp = new WorkExperienceResponse();
        List<WorkExperienceResponse> list = new ArrayList<>();
        personBaseInfoBean.setCreateBy("" + loginUnicodeId);
        // An id is attached only when one came in the launch extras, so an edited entry carries
        // its existing id and a new entry goes without one.
        if (!TextUtils.isEmpty(id)) {
            workexp.setId(id);
        }
        workexp.setPlace(city);
        workexp.setProjectName(project_name);
        // Both dates are converted by getFormatTime4 with the same yyyy-MM-dd pattern that the
        // picker result is trimmed to.
        workexp.setEndTime(Util.getFormatTime4(finish_time, "yyyy-MM-dd"));
        workexp.setStartTime(Util.getFormatTime4(start_time, "yyyy-MM-dd"));
        workexp.setNote(desc);
        list.add(workexp);
        personBaseInfoBean.setPersonalProjectExperiences(list);
        Gson g = new Gson();
        String json = g.toJson(personBaseInfoBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // parameters is left empty; all entry data travels in the JSON body, and the session
        // values travel in the headers.
        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> headers = Util.getSessionMap(user_id, session_id, loginUnicodeId);
        Subscriber<SaveDataResponse> saveProjectExperienceSubscriber = new Subscriber<SaveDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged and reported to the user. The form stays open.
                Log.d("fan", "onError() returned: " + e);
                Util.toast(AddProjectExperienceActivity.this, "保存失败，请重试");
            }

            @Override
            public void onNext(SaveDataResponse response) {
                if ("200".equals(response.getStatus())) {
                    String id = response.getData().getId();
                    Intent intent = new Intent();
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("finish_time", finish_time);
                    intent.putExtra("start_time", start_time);
                    intent.putExtra("desc", desc);
                    intent.putExtra("city", city);
                    intent.putExtra("place_name", place_name);
                    // Edit mode returns the id it was launched with; an add returns the id from
                    // the server reply.
                    if (1 == type) {
                        intent.putExtra("id", AddProjectExperienceActivity.this.id);
                    } else {
                        intent.putExtra("id", id);
                    }
                    intent.putExtra("type", type);
                    intent.putExtra("position", position);
                    // The completeness state and count from the reply are saved to local storage
                    // under PERFECT_STATE and PERFECTION_NUM, and the count is also passed back in
                    // the result.
                    int perfectionNum = response.getData().getPerfectionNum();
                    intent.putExtra("perfectionNum", perfectionNum);
                    Util.put(AddProjectExperienceActivity.this, Constants.PERFECT_STATE, response.getData().getPerfectState());
                    Util.put(AddProjectExperienceActivity.this, Constants.PERFECTION_NUM, perfectionNum);
                    setResult(202, intent);
                    finish();
                    Log.d("fan", "onNext() returned: 修改的时候走完了这里");
                } else {
                    // A status other than "200" leaves the form open and shows the server's
                    // message.
                    Util.toast(AddProjectExperienceActivity.this, response.getMessage());
                }
            }
        };
        // Edit mode posts through submitAllInformation and an add posts through
        // addProjectExperience; both get the same body and headers.
        if (1 == type) {
            HttpMethods.getInstance().submitAllInformation(saveProjectExperienceSubscriber, parameters, requestBody, headers);
        } else {
            HttpMethods.getInstance().addProjectExperience(saveProjectExperienceSubscriber, parameters, requestBody, headers);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            switch (resultCode) {
                // Result 201 from the place chooser carries both a display name and a code; only
                // the code is kept for submission.
                case 201:
                    String city = data.getStringExtra("city");
                    String code = data.getStringExtra("code");
                    tv_choose_city.setText(city);
                    this.city = code;
                    break;
            }
        }
    }

}
