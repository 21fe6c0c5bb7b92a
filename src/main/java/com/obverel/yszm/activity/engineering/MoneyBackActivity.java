/*
 * Shows one payment-received record passed in by the list screen and lets the user open or
 * download its attachments. findViewById fills the detail text views from the "listBean" extra and
 * hands the "attachments" extra to setAdapter. The adapter's item click checks storage
 * permissions, then either opens a file already in the app directory or calls updateNewVersion to
 * fetch it. updateNewVersion checks the target with isInsideDir, downloads it, and on success
 * records the attachment id against the saved name in BaseApplication; the open branch later reads
 * that name back. The context field is set in onCreate and is used by every click handler and
 * download callback.
 */
package com.obverel.yszm.activity.engineering;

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
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.AttachmentsResponse;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.MoneyBackListResponse;
import com.obverel.yszm.util.OpenFileUtil;
import com.obverel.yszm.util.SDCardUtil;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 回款记录
 */

public class MoneyBackActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; the anonymous permission, toast and file-opening callbacks
     * use it instead of an outer-class reference.
     */
    private Context context;
    private RecycleViewForScrollView recyclerView;
    private AttachmentAdapter adapter;
    private int pageNo = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_back);
        context = this;
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        TextView tv_subordinate_project = (TextView) findViewById(R.id.tv_subordinate_project);
        TextView tv_cost_value = (TextView) findViewById(R.id.tv_cost_value);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_cost_type = (TextView) findViewById(R.id.tv_cost_type);
        TextView tv_back_percent = (TextView) findViewById(R.id.tv_back_percent);
        TextView tv_expect_cost_value = (TextView) findViewById(R.id.tv_expect_cost_value);
        TextView tv_amount_cost_value = (TextView) findViewById(R.id.tv_amount_cost_value);
        TextView tv_note = (TextView) findViewById(R.id.tv_note);
        // The caller must supply a "listBean" extra; each getter below is called on it without a
        // null check.
        MoneyBackListResponse.ListBean listBean = getIntent().getParcelableExtra("listBean");
        // Each field falls back to an empty string when missing, with two exceptions. The ratio
        // shows "0%", and the time treats 0 as unset and shows blank; any other time is formatted
        // by Util.getFormatTime1.
        tv_subordinate_project.setText(TextUtils.isEmpty(listBean.getProjectName()) ? "" : listBean.getProjectName());
        tv_cost_value.setText(TextUtils.isEmpty(listBean.getReceivableAmount()) ? "" : listBean.getReceivableAmount());
        tv_time.setText(0 == listBean.getReceivableTime() ? "" : Util.getFormatTime1(listBean.getReceivableTime()));
        tv_cost_type.setText(TextUtils.isEmpty(listBean.getReceivableWayLabel()) ? "" : listBean.getReceivableWayLabel());
        tv_back_percent.setText(TextUtils.isEmpty(listBean.getReceivableRatio()) ? "0%" : listBean.getReceivableRatio());
        tv_expect_cost_value.setText(TextUtils.isEmpty(listBean.getExpectedAmount()) ? "" : listBean.getExpectedAmount());
        tv_amount_cost_value.setText(TextUtils.isEmpty(listBean.getAmountPayable()) ? "" : listBean.getAmountPayable());
        tv_note.setText(TextUtils.isEmpty(listBean.getNote()) ? "" : listBean.getNote());
        // This list is passed to setAdapter, and its click handler captures it, so positions
        // reported by the adapter index this same list.
        ArrayList<AttachmentsResponse> attachments = getIntent().getParcelableArrayListExtra("attachments");
        setAdapter(attachments);
    }

    private void setAdapter(final List<AttachmentsResponse> list) {
        adapter = new AttachmentAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                final AttachmentsResponse attachmentsResponse = list.get(position);
                final String fileName = attachmentsResponse.getFileName();
                final String path = attachmentsResponse.getPath();
                // The download address is the attachment's stored path appended to a fixed base
                // and passed through Util.server.
                final String url = Util.server("http://files.example/" + path);
                final File appPath = SDCardUtil.createFilePath();
                // Whether a file named after the attachment's fileName already exists in the app
                // directory decides between opening and downloading. A failed download deletes its
                // file, so the next click retries.
                File downloadFile = new File(appPath, fileName);
                if (downloadFile.exists()) {
                    // Both branches request read and write storage together; RxPermissions emits a
                    // single Boolean that is true only when every requested permission is granted.
                    RxPermissions.getInstance(context).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // The file opened is the name that a previous successful download
                                // recorded for this attachment id in BaseApplication, not fileName
                                // itself.
                                File filename = new File(appPath, BaseApplication.getInstance().getDownFile(attachmentsResponse.getId()));
                                Log.d("yszm", "打开文件名：" + filename.getName());
                                OpenFileUtil.openFile(filename, context, 1);
                            } else {
                                Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    RxPermissions.getInstance(context).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // The download runs only after permission is granted, so the file
                                // can be written to shared storage.
                                updateNewVersion(url, fileName, attachmentsResponse);
                            } else {
                                Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }

            }
        });
        // The adapter is kept in a field so the download success callback can refresh the rows.
        recyclerView.setAdapter(adapter);
    }

    /**
     * 下载附件
     *
     * @param url     下载地址
     * @param newName 新的文件的名称
     */
    private void updateNewVersion(String url, final String newName, final AttachmentsResponse listBean) {
        HttpUtils httpUtil;
        // A null directory is treated as missing storage. The user is told to insert a memory
        // card, and nothing is downloaded.
        final File appPath = SDCardUtil.createFilePath();
        File downloadFile = null;
        try {
            downloadFile = new File(appPath, newName);
        } catch (Exception e) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        }
        if (appPath == null) {
            Toast.makeText(context, "请插入内存卡后再执行更新", Toast.LENGTH_LONG).show();
            return;
        } else {
            // newName comes from the attachment record. A name such as "../x" would resolve
            // outside appPath, so isInsideDir rejects it and the method returns before any
            // request.
            if (downloadFile == null || !isInsideDir(appPath, downloadFile)) {
                Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
                return;
            }

            httpUtil = new HttpUtils();
            // The file is written to the absolute path checked above; the callbacks below run when
            // the request progresses or finishes.
            httpUtil.download(url, downloadFile.getAbsolutePath(), null, false, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {

                    super.onStart();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    double v = (double) current / total;
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<File> stringResponseInfo) {
                    // Storing id to newName is what lets the click handler open this file later.
                    // Setting download status 2 and refreshing the adapter redraws the row.
                    BaseApplication.getInstance().setDownFile(listBean.getId(), newName);
                    listBean.setIsDownload(2);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Removing the partial file keeps the exists() check in the click handler from
                    // treating a failed download as present.
                    new File(appPath, newName).delete();
                    Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                }
            });


        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator to
     * the directory. For example, /sd/app then does not match /sd/appx/f. An IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void getData() {
        String business = getIntent().getStringExtra("businessNo");
        final String userId = Util.getString(this, Constants.USER_ID);
        final String sessionId = Util.getString(this, Constants.SESSION_ID);
    }

    private void getMoneyBackList(String user_id, String session_id, String business) {
        // Builds the same query as the list screen: user id, page number, a fixed page size of
        // "10" and the business number. The session values go in a separate map.
        final Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        options.put("pageSize", "10");
        options.put("businessNo", business);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse moneyBackListResponseHttpResult) {

            }
        };

        HttpMethods.getInstance().getMoneyBackList(subscriber, options, sessionMap);


    }

    @Override
    protected void setData() {
        // The screen title comes from the money_back string resource.
        TextView mtitle = (TextView) findViewById(R.id.mTitle);
        mtitle.setText(R.string.money_back);
    }

    @Override
    protected void setOnClickListener() {

    }
}
