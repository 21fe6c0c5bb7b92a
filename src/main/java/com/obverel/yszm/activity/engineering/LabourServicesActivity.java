/*
 * Shows one labour record with its attachments, and opens or downloads an attachment when its row
 * is tapped. getData reads the "listBean" and "attachments" extras. It writes the project, dates,
 * payment method, amounts and note into the views bound in findViewById, then attaches the list
 * through setAdapter. Every tap first requests the read and write storage permissions. If a file
 * with the attachment's name already exists in the app folder, it is opened by the name
 * BaseApplication stored for the attachment's id; otherwise updateNewVersion downloads it. On
 * success the download records that stored name and marks the attachment; on failure it deletes
 * the partial file.
 */
package com.obverel.yszm.activity.engineering;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.AttachmentAdapter;
import com.obverel.yszm.base.BaseApplication;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.AttachmentsResponse;
import com.obverel.yszm.response.LabourServicesListResponse;
import com.obverel.yszm.util.OpenFileUtil;
import com.obverel.yszm.util.SDCardUtil;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 劳务详情
 */
public class LabourServicesActivity extends BaseActivity {
    private RecycleViewForScrollView recyclerView;
    private AttachmentAdapter adapter;
    private TextView tv_project, tv_start_time, tv_end_time, tv_pay_way, tv_cash_count, tv_all_cash_count, tv_note;
    /**
     * Held for the anonymous permission and download callbacks, where this refers to the callback
     * rather than the activity.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_services);
        context = this;
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        tv_cash_count = (TextView) findViewById(R.id.tv_cash_count);
        tv_all_cash_count = (TextView) findViewById(R.id.tv_all_cash_count);
        tv_note = (TextView) findViewById(R.id.tv_note);
    }

    @Override
    protected void getData() {
        // Needs both extras to be present and the views bound by findViewById; the checks below
        // guard against null or empty fields inside the record, not against a missing record.
        LabourServicesListResponse.ListBean listBean = getIntent().getParcelableExtra("listBean");
        ArrayList<AttachmentsResponse> list = getIntent().getParcelableArrayListExtra("attachments");

        tv_project.setText(TextUtils.isEmpty(listBean.getProjectName()) ? "" : listBean.getProjectName());
        // A time of 0 means unset and shows blank; any other value is formatted by
        // Util.getFormatTime1.
        tv_start_time.setText(0 == listBean.getStartTime() ? "" : Util.getFormatTime1(listBean.getStartTime()));
        tv_end_time.setText(0 == listBean.getEndTime() ? "" : Util.getFormatTime1(listBean.getEndTime()));
        tv_pay_way.setText(TextUtils.isEmpty(listBean.getMethodOfPayment()) ? "" : listBean.getMethodOfPayment());
        // The payment amounts come as strings and are shown as given, with null or empty shown
        // blank.
        tv_cash_count.setText(TextUtils.isEmpty(listBean.getAdvancePayment()) ? "" : listBean.getAdvancePayment());
        tv_all_cash_count.setText(TextUtils.isEmpty(listBean.getLaborAmount()) ? "" : listBean.getLaborAmount());
        tv_note.setText(TextUtils.isEmpty(listBean.getNote()) ? "" : listBean.getNote());

        setAdapter(list);
    }

    /**
     * The list is final so the tap callback can index into the same list the adapter displays.
     */
    private void setAdapter(final List<AttachmentsResponse> list) {
        adapter = new AttachmentAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                final AttachmentsResponse attachment = list.get(position);
                final String fileName = attachment.getFileName();
                String path = attachment.getPath();
                // The fixed prefix plus the attachment's server path, passed through Util.server,
                // gives the download address.
                final String downUrl = Util.server("http://files.example/" + path);

                final File appPath = SDCardUtil.createFilePath();
                File file = new File(appPath, fileName);
                Log.d("fan", "文件名称：" + fileName);
                // Presence is tested by fileName in the app folder, while the file opened below is
                // named by the stored id mapping.
                if (file.exists()) {
                    RxPermissions.getInstance(context).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // The name that onSuccess saved for this attachment id.
                                        File file = new File(appPath, BaseApplication.getInstance().getDownFile(attachment.getId()));
                                        Log.d("fan", "打开文件名："+file.getName());
                                        OpenFileUtil.openFile(file, context, 1);
                                    } else {
                                        // When the permissions are refused, only a toast is shown
                                        // and nothing is opened.
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                } else {
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Reached only once the permissions are granted, since the
                                        // download writes into the app folder.
                                        updateNewVersion(downUrl, fileName, attachment);
                                    } else {
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //下载附件
    private void updateNewVersion(String versionUrl, final String fileName, final AttachmentsResponse listBean) {
        final File filePath = SDCardUtil.createFilePath();
        File downLoadFile = null;
        try {
            // A null fileName makes new File throw; the catch leaves downLoadFile null so the
            // check below shows the error.
            downLoadFile = new File(filePath, fileName);
        } catch (Exception e) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        }

        // A missing folder gives the memory-card message, an unbuildable or escaping target gives
        // "new file error", and only when both checks pass does the download run.
        if (filePath == null) {
            Toast.makeText(context, "请插入内存卡后再执行更新", Toast.LENGTH_LONG).show();
        } else if (downLoadFile == null || !isInsideFolder(filePath, downLoadFile)) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        } else {
            //http下载
            HttpUtils httpUtil = new HttpUtils();
            // No request params are passed. In xUtils the two flags are autoResume off and
            // autoRename off, so the file keeps the name the open branch looks for.
            httpUtil.download(versionUrl, downLoadFile.getAbsolutePath(), null, false, false, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Stores the id-to-name pair so a later tap can open this file, sets
                    // isDownload to 2 and refreshes the list.
                    BaseApplication.getInstance().setDownFile(listBean.getId(), fileName);
                    listBean.setIsDownload(2);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Removing the partial file keeps the next tap from finding it by name and
                    // trying to open an incomplete copy.
                    new File(filePath, fileName).delete();
                    Toast.makeText(context, "附件下载失败", Toast.LENGTH_LONG).show();
                }

                //实现下载进度的方法
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    double pencent = (double) current / (double) total;
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        }
    }

    /**
     * Compares canonical paths with a separator appended to the folder. Example: folder /sd/app
     * and fileName ../y.doc give /sd/y.doc, which is rejected, and /sd/app2/y.doc does not pass as
     * inside /sd/app. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sets the title bar text from a literal string rather than a resource.
     */
    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText("劳务");
    }

    @Override
    protected void setOnClickListener() {

    }
}
