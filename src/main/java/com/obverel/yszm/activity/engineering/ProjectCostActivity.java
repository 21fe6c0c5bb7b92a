/*
 * Shows one project cost and its attachments, using only data the caller put into the intent;
 * nothing is fetched for the details. getData reads the "cost" parcelable and the "attachments"
 * list, fills the text views, and hands the list to an AttachmentAdapter. Tapping an attachment
 * asks for storage permissions, then opens a copy already in the directory from
 * SDCardUtil.createFilePath, or downloads one there with xUtils. A successful download records the
 * file name under the attachment id in BaseApplication and redraws the list.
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
import com.obverel.yszm.response.CostListResponse;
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

public class ProjectCostActivity extends BaseActivity {

    private static final String TAG = "dev";

    private Context context;
    /**
     * Kept in a field so the download callback can refresh the rows after a file arrives.
     */
    private AttachmentAdapter adapter;
    private RecycleViewForScrollView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_cost);
        context = this;
    }

    /**
     * Only the list is bound here; the text views are looked up in getData. setAdapter relies on
     * recyclerView, so this must run before getData.
     */
    @Override
    protected void findViewById() {
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    @Override
    protected void getData() {

        // The caller must supply a "cost" parcelable; every field below is read from it directly.
        CostListResponse.ListBean cost = getIntent().getParcelableExtra("cost");
        Log.d(TAG, "getData() returned: " + cost + "");

        TextView tv_subordinate_project = (TextView) findViewById(R.id.tv_subordinate_project);
        TextView tv_cost_name = (TextView) findViewById(R.id.tv_cost_name);
        TextView tv_cost_value = (TextView) findViewById(R.id.tv_cost_value);
        TextView tv_cost_type = (TextView) findViewById(R.id.tv_cost_type);
        TextView tv_marks = (TextView) findViewById(R.id.tv_marks);
        // Each text field falls back to an empty string when the value is null or empty.
        tv_subordinate_project.setText(TextUtils.isEmpty(cost.getProjectName()) ? "" : cost.getProjectName());
        tv_cost_name.setText(TextUtils.isEmpty(cost.getCostName()) ? "" : cost.getCostName());
        tv_cost_value.setText(TextUtils.isEmpty(cost.getCostAmount()) ? "" : cost.getCostAmount());
        tv_cost_type.setText(TextUtils.isEmpty(cost.getCostTypeLable()) ? "" : cost.getCostTypeLable());
        tv_marks.setText(TextUtils.isEmpty(cost.getNote()) ? "" : cost.getNote());

        // The attachment list comes from the intent rather than from the cost object.
        final ArrayList<AttachmentsResponse> attachments = getIntent().getParcelableArrayListExtra("attachments");
        setAdapter(attachments);
    }

    /**
     * Row positions passed to the click listener index into this same list, so the adapter and the
     * handler must share it.
     */
    private void setAdapter(final List<AttachmentsResponse> list) {

        adapter = new AttachmentAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                final AttachmentsResponse attachment = list.get(position);
                final String fileName = attachment.getFileName();
                String path = attachment.getPath();
                // The download URL is a fixed base plus the attachment's relative path, passed
                // through Util.server.
                final String url = Util.server("http://files.example/" + path);

                final File file = SDCardUtil.createFilePath();
                final File file1 = new File(file, fileName);

                Log.d(TAG, "文件名称：" + fileName + "");
                // A file already present under this name counts as downloaded and is opened
                // instead of fetched. Both branches need read and write storage permission first,
                // and a refusal only shows a toast.
                if (file1.exists()) {
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // The name opened is the one BaseApplication stored for
                                        // this attachment id, which onSuccess sets to the file
                                        // name.
                                        File filename = new File(file, BaseApplication.getInstance().getDownFile(attachment.getId()));
                                        Log.d(TAG, "打开文件名：" + filename.getName() + "");
                                        OpenFileUtil.openFile(filename, context, 1);
                                    } else {
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } else {
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        updateNewVersion(url, fileName, attachment);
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

    /**
     * The target is the attachment's file name inside the card directory. The download starts only
     * if that directory exists and the resolved file stays within it.
     */
    private void updateNewVersion(String path, final String fileName, final AttachmentsResponse attachment) {

        //SD卡路径
        File sdCardDir = SDCardUtil.createFilePath();

        File file = null;
        try {
            file = new File(sdCardDir, fileName);
        } catch (Exception e) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        }
        // Without a directory the user is asked to insert a memory card; a file that could not be
        // built or escapes the directory only gets an error toast.
        if (sdCardDir == null) {
            Toast.makeText(context, "请插入内存卡后再执行更新", Toast.LENGTH_LONG).show();
        } else if (file == null || !isInsideDir(sdCardDir, file)) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        } else {
            final File target = file;
            HttpUtils httpUtil = new HttpUtils();
            // Writes straight to the absolute path, without extra parameters, resuming or
            // auto-renaming.
            httpUtil.download(
                    path, file.getAbsolutePath(), null, false, false, new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // Deleting the partial file keeps the exists check from treating a
                            // failed download as complete.
                            target.delete();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            double percent = (double) current / (double) total;
                            super.onLoading(total, current, isUploading);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        // Records id to file name for later opening, sets download state 2 on the
                        // item, and redraws the list.
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            //下载成功
                            BaseApplication.getInstance().setDownFile(attachment.getId(), fileName);
                            attachment.setIsDownload(2);
                            adapter.notifyDataSetChanged();
                        }

                    });
        }
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. With dir /sd/app, "../x"
     * gives /sd/x and is rejected, and the added separator also rejects /sd/app2/x. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sets the title from a string resource.
     */
    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.cost);

    }

    @Override
    protected void setOnClickListener() {

    }
}
