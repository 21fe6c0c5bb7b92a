/*
 * Shows one project summary, taken from the "listBean" and "attachments" extras that
 * ProjectSummaryListActivity puts in the intent, with a tappable list of attachments. A tap first
 * asks for storage read and write permissions. If a file with the attachment's name is already in
 * the app folder, the file is opened. If not, it is downloaded there with xUtils. A good download
 * records the attachment id against the file name in BaseApplication and marks the row as
 * downloaded. A failed download deletes the partial file, so the next tap tries again.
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
import com.obverel.yszm.response.ProjectSummaryListResponse;
import com.obverel.yszm.util.OpenFileUtil;
import com.obverel.yszm.util.SDCardUtil;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.devider.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

public class ProjectSummaryActivity extends BaseActivity {

    private RecycleViewForScrollView recyclerView;
    private AttachmentAdapter adapter;
    /**
     * Holds the activity for the permission and download callbacks, where this means the anonymous
     * callback object.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_summary);
        context = this ;

    }

    @Override
    protected void findViewById() {

        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, 1));

    }

    @Override
    protected void getData() {
        String businessNo = getIntent().getStringExtra("businessNo");

        // The extra is required, because a null listBean throws on the first getter below.
        ProjectSummaryListResponse.ListBean listBean = (ProjectSummaryListResponse.ListBean)
                getIntent().getParcelableExtra("listBean");

        TextView tv_project = (TextView) findViewById(R.id.tv_project);
        TextView tv_true_cost = (TextView) findViewById(R.id.tv_true_cost);
        TextView tv_actual_cost = (TextView) findViewById(R.id.tv_actual_cost);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_note = (TextView) findViewById(R.id.tv_note);

        // Null or empty text fields show as "". tv_true_cost shows the settlement amount, and
        // tv_actual_cost shows the actual cost.
        tv_project.setText(TextUtils.isEmpty(listBean.getProjectName()) ? "" : listBean.getProjectName());
        tv_actual_cost.setText(TextUtils.isEmpty(listBean.getActualCost())? "" : listBean.getActualCost());
        tv_true_cost.setText(TextUtils.isEmpty(listBean.getActualSettlementAmount()) ? "" : listBean.getActualSettlementAmount());
        // A summary time of 0 means none and shows empty. Any other value is formatted by
        // Util.getFormatTime1.
        tv_time.setText( 0 == listBean.getSummaryTime() ? "": Util.getFormatTime1(listBean.getSummaryTime()));
        tv_note.setText(TextUtils.isEmpty(listBean.getNote()) ? "" : listBean.getNote());

        // Passed as is to the adapter, so tap positions index this same list.
        List<AttachmentsResponse> attachments = getIntent().getParcelableArrayListExtra("attachments");

        setAdapter(attachments);
    }


    private void setAdapter(final List<AttachmentsResponse> list) {
        adapter = new AttachmentAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                final AttachmentsResponse attachment = list.get(position);
                final String fileName = attachment.getFileName();
                String path = attachment.getPath();
                // The attachment's relative path goes after a fixed prefix and then through
                // Util.server to build the download address.
                final String url = Util.server("http://files.example/" + path);

                final File appPath = SDCardUtil.createFilePath();
                final File downloadFile = new File(appPath, fileName);

                Log.d("fan", "文件名称：" + fileName);

                // Whether the file is on disk decides between opening it and downloading it. The
                // check uses the attachment's own file name.
                if (downloadFile.exists()) {

                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // The file opened is the name recorded by setDownFile when
                                        // a download succeeded, looked up by attachment id, not
                                        // fileName.
                                        File filename = new File(appPath, BaseApplication
                                                .getInstance()
                                                .getDownFile(attachment.getId()));
                                        Log.d("fan", "打开文件名：" + filename.getName());
                                        OpenFileUtil.openFile(filename, context, 1);
                                    } else {
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast
                                                .LENGTH_LONG).show();
                                    }
                                }
                            });


                } else {
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {

                                        // Downloads only once both storage permissions are
                                        // granted. A refusal shows a toast and does nothing else.
                                        updateNewVersion(url, fileName, attachment);

                                    } else {
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast
                                                .LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });

        recyclerView.setAdapter(adapter);

    }

    /**
     * Downloads url into the app folder as fileName and updates the row once it finishes.
     */
    private void updateNewVersion(String url, final String fileName, final AttachmentsResponse
            listBean) {

        final File appPath = SDCardUtil.createFilePath();
        File downloadFile = null;
        try {
            downloadFile = new File(appPath, fileName);
        } catch (Exception e1) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        }

        // A null folder means no external storage, so the user is asked to insert a card and
        // nothing is downloaded.
        if (appPath == null) {
            Toast.makeText(context, "请插入内存卡后再执行更新", Toast.LENGTH_LONG).show();
        } else {
            // A file name with path parts such as "../" that resolves outside appPath is refused
            // before any data is written.
            if (downloadFile == null || !isInsideDirectory(appPath, downloadFile)) {
                Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
                return;
            }
            HttpUtils httpUtil = new HttpUtils();
            // The null is request params. The two false flags turn off xUtils' resume and
            // automatic renaming, so the file keeps fileName, which the exists check depends on.
            httpUtil.download(url, downloadFile.getAbsolutePath(), null,
                    false,
                    false, new RequestCallBack<File>() { //可以自由的选择是否重命名文件
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // Records the name so a later tap opens this file. State 2 on the
                            // attachment marks the row, and notify redraws it.
                            BaseApplication.getInstance().setDownFile(listBean.getId(), fileName);
                            listBean.setIsDownload(2);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Removes the partial file. Otherwise the next tap's exists check
                            // would treat it as downloaded and try to open it.
                            new File(appPath, fileName).delete();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onLoading(long l, long processed, boolean b) {
                            // Fraction done. 512 of 1024 bytes gives 0.5, and a total of 0 gives
                            // NaN or Infinity.
                            double precent = (double) processed / l;

                            super.onLoading(l, processed, b);
                        }


                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                    });

        }
    }


    /**
     * Canonical paths resolve "." and ".." and symlinks, so "/dl/a/../x" counts as "/dl/x". The
     * added separator stops the sibling "/dl2/x" from matching base "/dl/". Any IOException gives
     * false.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String basePath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.project_summary);

    }
}
