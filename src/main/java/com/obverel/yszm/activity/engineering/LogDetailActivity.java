/*
 * Edits one work log. getData reads the "type" extra, either a new log (2) or an existing one (1),
 * and loads the day, both texts and the attachment list into fields that setData and the click
 * handlers then read and change. Text editing happens on another screen and comes back through
 * onActivityResult. Saving needs 今日总结 to be filled: a new log must pass a server check before
 * submitLog runs, while an existing one goes straight to modifyLog. Attachments are chosen from
 * the project's file list minus those already attached, and tapping one opens a local copy or
 * downloads it once storage permissions are granted.
 */
package com.obverel.yszm.activity.engineering;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.AttachmentAdapter;
import com.obverel.yszm.base.BaseApplication;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.AttachmentsResponse;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.CommonResponse;
import com.obverel.yszm.response.FileListResponse;
import com.obverel.yszm.response.LogListResponse;
import com.obverel.yszm.util.OpenFileUtil;
import com.obverel.yszm.util.SDCardUtil;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.DividerItemDecoration;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 日志编辑: type 2 writes a new log for the stored BUSINESS_NO, type 1 shows the log passed as
 * "listBean" (with its "attachments") and saves changes to it. 今日总结 and 明日计划 are edited in
 * TodayAndTomorrowActivity; attachments are picked from the project's file center.
 */
public class LogDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Activity reference for use inside the anonymous subscribers and callbacks, where this would
     * mean the inner object.
     */
    private Context context;
    /**
     * 1 shows and modifies an existing log; 2 writes a new one and is also the value used when the
     * extra is absent.
     */
    private int type;
    /**
     * Set only for type 1. modifyLog sends its id, and addAttachment sends it as workBookId, so
     * those paths depend on it being present.
     */
    private LogListResponse.ListBean listBean;
    /**
     * Starts as the stored BUSINESS_NO and is replaced by the log's own for type 1. It goes with
     * the log requests and with the file list request.
     */
    private String businessNo;
    /** The log's day, "yyyy-MM-dd" (type 2 may pick it; type 1 keeps it). */
    private String workTime;
    /**
     * getData sets "" when the passed log has no text. A non-empty todaySummary is the one
     * condition checked before saving.
     */
    private String todaySummary = "";
    private String tomorrowPlan = "";
    /**
     * The list the adapter is built with. After each add the code calls notifyDataSetChanged. For
     * a new log it collects the choices until submitLog sends their ids; for an existing log an
     * entry is added only after the server accepts it.
     */
    private ArrayList<AttachmentsResponse> attachments;
    private AttachmentAdapter adapter;
    private RecycleViewForScrollView recyclerView;
    private TextView tv_work_time, tv_today, tv_tomorrow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_detail);
    }

    @Override
    protected void findViewById() {
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_tomorrow = (TextView) findViewById(R.id.tv_tomorrow);
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        // A missing extra gives 2, so the screen writes a new log by default.
        type = getIntent().getIntExtra("type", 2);
        businessNo = Util.getString(this, Constants.BUSINESS_NO);
        attachments = new ArrayList<>();
        if (1 == type) {
            // Type 1 needs the "listBean" extra, since its fields are read right below. The
            // "attachments" extra is optional, and when it is null the list stays empty.
            listBean = getIntent().getParcelableExtra("listBean");
            ArrayList<AttachmentsResponse> list = getIntent().getParcelableArrayListExtra("attachments");
            if (list != null) {
                attachments.addAll(list);
            }
            businessNo = listBean.getBusinessNo();
            // The day comes from the log's stored time, and type 1 never gets the date picker, so
            // the day of an existing log cannot change here.
            workTime = Util.getFormatTime1(listBean.getWorkTime());
            todaySummary = TextUtils.isEmpty(listBean.getTodaySummary()) ? "" : listBean.getTodaySummary();
            tomorrowPlan = TextUtils.isEmpty(listBean.getTomorrowPlan()) ? "" : listBean.getTomorrowPlan();
        } else {
            // A new log starts on today.
            workTime = Util.getFormatTime8();
        }
        // Built here because attachments now exists; recyclerView must already have been found by
        // then.
        setAdapter();
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(1 == type ? "日志详情" : "写日志");
        tv_work_time.setText(workTime);
        tv_today.setText(todaySummary);
        tv_tomorrow.setText(tomorrowPlan);
    }

    @Override
    protected void setOnClickListener() {
        // Only a new log may have its day picked.
        if (2 == type) {
            tv_work_time.setOnClickListener(this);
        }
        findViewById(R.id.rl_today).setOnClickListener(this);
        findViewById(R.id.rl_tomorrow).setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_work_time:
                showDatePicker();
                break;
            case R.id.rl_today:
                editContent(1, todaySummary);
                break;
            case R.id.rl_tomorrow:
                editContent(2, tomorrowPlan);
                break;
            case R.id.tv_add_file:
                getFileList();
                break;
            case R.id.tv_save:
                // The only check before either save. 明日计划 may stay empty and is then sent as "".
                if (TextUtils.isEmpty(todaySummary)) {
                    Util.toast(this, "请填写今日总结");
                } else if (1 == type) {
                    modifyLog();
                } else {
                    checkAddLog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param contentType 1:今日总结 2:明日计划
     */
    private void editContent(int contentType, String content) {
        // Request code 200 is the one onActivityResult matches. The type extra comes back with the
        // text, so the answer lands in the right field.
        Intent intent = new Intent(this, TodayAndTomorrowActivity.class);
        intent.putExtra("type", contentType);
        intent.putExtra("content", content);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TodayAndTomorrowActivity answers 200 with the type it was opened for and the text.
        if (200 == requestCode && 200 == resultCode && data != null) {
            String content = data.getStringExtra("content");
            // Any other returned type leaves both texts unchanged.
            if (1 == data.getIntExtra("type", 0)) {
                todaySummary = content;
                tv_today.setText(content);
            } else if (2 == data.getIntExtra("type", 0)) {
                tomorrowPlan = content;
                tv_tomorrow.setText(content);
            }
        }
    }

    /**
     * Picks the log's day, today at the latest.
     */
    private void showDatePicker() {
        // The dialog always opens on today, not on the chosen workTime, and setMaxDate with the
        // current moment makes later days unpickable.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker and Calendar both count months from 0, so month passes through
                // unchanged (2 is March). Only the date is set, and the current time of day stays,
                // so only the formatted day matters.
                picked.set(year, month, dayOfMonth);
                workTime = Util.getFormatTime1(picked.getTimeInMillis());
                tv_work_time.setText(workTime);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    /**
     * Fields shared by checkAddLog, submitLog and modifyLog. They are read at call time, so the
     * latest date and texts go out. Each call builds a new map, so fileIds or id added by one
     * request never reach another.
     */
    private Map<String, Object> logOptions() {
        Map<String, Object> options = new HashMap<>();
        options.put("userId", Util.getString(this, Constants.USER_ID));
        options.put("businessNo", businessNo);
        options.put("workTime", workTime);
        options.put("todaySummary", todaySummary);
        options.put("tomorrowPlan", tomorrowPlan);
        return options;
    }

    /**
     * Session map for the stored user, sent with every request on this screen.
     */
    private Map<String, Object> sessionMap() {
        return Util.getSessionMap1(this, Util.getString(this, Constants.USER_ID));
    }

    /**
     * A new log: the server first checks that the day has no log of this user yet.
     */
    private void checkAddLog() {
        Subscriber<CommonResponse> subscriber = new Subscriber<CommonResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(context, e);
            }

            @Override
            public void onNext(CommonResponse response) {
                // Only status "200" leads on to submitLog. Any other status shows the server's
                // message and nothing is saved.
                if ("200".equals(response.getStatus())) {
                    submitLog();
                } else {
                    Util.toast(context, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().checkAddLog(subscriber, logOptions(), sessionMap());
    }

    private void submitLog() {
        Map<String, Object> options = logOptions();
        // Attachment ids joined by commas with no leading separator: ids 7 and 9 give "7,9", a
        // single id gives "7", and none gives "".
        StringBuilder fileIds = new StringBuilder();
        for (AttachmentsResponse attachment : attachments) {
            fileIds.append(fileIds.length() == 0 ? "" : ",").append(attachment.getId());
        }
        options.put("fileIds", fileIds.toString());
        HttpMethods.getInstance().submitLog(saveSubscriber(), options, sessionMap());
    }

    private void modifyLog() {
        Map<String, Object> options = logOptions();
        // No fileIds here, because an existing log's attachments were sent one at a time in
        // addAttachment.
        options.put("id", listBean.getId());
        HttpMethods.getInstance().modifyLog(saveSubscriber(), options, sessionMap());
    }

    /**
     * After a save the list screen reloads in its onResume.
     */
    private Subscriber<BaseResponse> saveSubscriber() {
        return new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(context, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    Util.toast(context, "保存成功");
                    setResult(200);
                    finish();
                } else {
                    Util.toast(context, response.getMessage());
                }
            }
        };
    }

    /**
     * The project's file center, to pick an attachment from.
     */
    private void getFileList() {
        // Only user and business number are sent; the answer goes to showFileChooser.
        Map<String, Object> options = new HashMap<>();
        options.put("userId", Util.getString(this, Constants.USER_ID));
        options.put("businessNo", businessNo);
        Subscriber<FileListResponse> subscriber = new Subscriber<FileListResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(context, e);
            }

            @Override
            public void onNext(FileListResponse response) {
                if ("200".equals(response.getStatus())) {
                    showFileChooser(response.getData());
                } else {
                    Util.toast(context, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().getFileList(subscriber, options, sessionMap());
    }

    private void showFileChooser(List<AttachmentsResponse> files) {
        final List<AttachmentsResponse> choices = new ArrayList<>();
        // Leaves out files whose id matches an attached one. With files A, B and C and B attached,
        // choices are A and C, and because which indexes choices, tapping the second item adds C.
        for (AttachmentsResponse file : files) {
            boolean attached = false;
            for (AttachmentsResponse attachment : attachments) {
                attached |= attachment.getId().equals(file.getId());
            }
            if (!attached) {
                choices.add(file);
            }
        }
        // When every file is already attached, or the list is empty, a toast appears instead of a
        // dialog.
        if (choices.isEmpty()) {
            Util.toast(this, "没有可添加的文件");
            return;
        }
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).getFileName();
        }
        new AlertDialog.Builder(this)
                .setTitle("添加附件")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addAttachment(choices.get(which));
                    }
                })
                .show();
    }

    /**
     * A new log takes its attachments when it is saved; an existing one gets the file at once.
     */
    private void addAttachment(final AttachmentsResponse file) {
        if (2 == type) {
            attachments.add(file);
            adapter.notifyDataSetChanged();
            return;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("userId", Util.getString(this, Constants.USER_ID));
        options.put("businessNo", businessNo);
        // workBookId ties the file to this log on the server, so this path needs listBean.
        options.put("workBookId", listBean.getId());
        options.put("fileId", file.getId());
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onError(context, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    // The row is added only after the server accepts the file, so the list matches
                    // what the server holds.
                    attachments.add(file);
                    adapter.notifyDataSetChanged();
                } else {
                    Util.toast(context, response.getMessage());
                }
            }
        };
        HttpMethods.getInstance().uploadFile(subscriber, options, sessionMap());
    }

    /**
     * Attachments open as on the module detail screens: a file already in the app's folder opens
     * at once, any other one is downloaded first.
     */
    private void setAdapter() {
        adapter = new AttachmentAdapter(this, attachments, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                // Whether a copy exists is decided before permissions are asked, by the file name
                // in the app folder; a null folder counts as no copy.
                final AttachmentsResponse attachment = attachments.get(position);
                final File appPath = SDCardUtil.createFilePath();
                final boolean exists = appPath != null && new File(appPath, attachment.getFileName()).exists();
                // Asks for both storage permissions together. granted is true only when all of
                // them are granted.
                RxPermissions.getInstance(context)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (!granted) {
                                    Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                } else if (exists) {
                                    // Opens the name recorded for this attachment id, which
                                    // download stores with setDownFile.
                                    OpenFileUtil.openFile(new File(appPath, BaseApplication.getInstance().getDownFile(attachment.getId())), context, 1);
                                } else {
                                    download(attachment);
                                }
                            }
                        });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void download(final AttachmentsResponse attachment) {
        File appPath = SDCardUtil.createFilePath();
        // Without an app folder the download does not start and a toast asks for a memory card.
        if (appPath == null) {
            Toast.makeText(context, "请插入内存卡后再执行更新", Toast.LENGTH_LONG).show();
            return;
        }
        final File downloadFile = new File(appPath, attachment.getFileName());
        // The file name must resolve inside the app folder. "plan.pdf" passes, while a name such
        // as "../plan.pdf" resolves outside and stops here with a toast.
        if (!isInside(appPath, downloadFile)) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
            return;
        }
        new HttpUtils().download(Util.server("http://files.example/" + attachment.getPath()),
                downloadFile.getAbsolutePath(), null, false, false, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Recording the id and its name lets later item clicks open this copy.
                        // isDownload 2 and the refresh update the row.
                        BaseApplication.getInstance().setDownFile(attachment.getId(), attachment.getFileName());
                        attachment.setIsDownload(2);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.d(TAG, "onFailure() returned: " + s);
                        // Deletes the partial file so a later tap does not find it by name and
                        // open it instead of downloading again.
                        downloadFile.delete();
                        Util.toast(context, "下载失败");
                    }
                });
    }

    private static boolean isInside(File directory, File file) {
        try {
            // Canonical paths resolve ".." and links first. The appended separator stops a sibling
            // folder such as "/dir-old" from passing for "/dir", and an IOException counts as
            // outside.
            return file.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
