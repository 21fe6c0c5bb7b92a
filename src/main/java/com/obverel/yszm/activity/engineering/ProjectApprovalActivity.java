/*
 * Shows the details of one project, looked up by a business number passed in the intent, together
 * with its attachments. getData reads the "businessNo" extra and asks HttpMethods for page 1 of up
 * to 10 approval rows. The subscriber fills list, and setDateResponse renders only the first row.
 * On an error, a non-"200" status or no rows, it hides the scroll view and shows the tip view
 * instead. Tapping an attachment asks for storage permissions, then either opens a copy already on
 * the card or downloads one with xUtils. A successful download records the file name under the
 * attachment id in BaseApplication and redraws the adapter, so the next tap finds and opens the
 * file.
 */
package com.obverel.yszm.activity.engineering;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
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
import com.obverel.yszm.network.HttpResult;
import com.obverel.yszm.response.ApprovalListResponse;
import com.obverel.yszm.response.AttachmentsResponse;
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

public class ProjectApprovalActivity extends BaseActivity{

    private static final String TAG = "dev";

    /**
     * Set in onCreate and used by the toasts, the permission requests and the file opener inside
     * the anonymous callbacks.
     */
    private Context context;
    /**
     * Created empty in getData and filled from the response; only element 0 is ever displayed.
     */
    private List<ApprovalListResponse.ListBean> list;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_department_name;
    private TextView tv_classification;
    private TextView tv_status;
    private TextView tv_project;
    private TextView tv_customer;
    private TextView tv_actual_end_time;
    private TextView tv_project_leader;
    private TextView tv_amount;
    private TextView tv_desc;
    private TextView tv_location_name;
    private TextView tv_note;
    private TextView tv_project_no;
    private TextView tv_ratio;
    private TextView tv_tip;
    private RecycleViewForScrollView recyclerView;
    /**
     * Kept in a field so the download callback can call notifyDataSetChanged after marking an
     * attachment as downloaded.
     */
    private AttachmentAdapter adapter;
    /**
     * Hidden together with tv_tip being shown whenever there is nothing to display; the two are
     * always toggled as a pair.
     */
    private ScrollView scrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_approval);
        context = this;
    }

    /**
     * Binds every view the response handler writes to. getData's request may complete at any time
     * after this, so it must run before getData.
     */
    @Override
    protected void findViewById() {

        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a divider between attachment rows; the second argument selects the orientation
        // understood by DividerItemDecoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,1));
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        tv_classification = (TextView) findViewById(R.id.tv_classification);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_actual_end_time = (TextView) findViewById(R.id.tv_actual_end_time);
        tv_project_leader = (TextView) findViewById(R.id.tv_project_leader);
        tv_actual_end_time = (TextView) findViewById(R.id.tv_actual_end_time);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_project_no = (TextView) findViewById(R.id.tv_project_no);
        tv_ratio = (TextView) findViewById(R.id.tv_ratio);

    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // A missing extra yields null, which getApprovalList sends as an empty string.
        String businessNo = getIntent().getStringExtra("businessNo");
        getApprovalList(businessNo);
    }

    private void getApprovalList(String businessNo) {
        /**
         * 获取列表数据
         */
        String user_id = Util.getString(this, Constants.USER_ID);

        Map<String,Object> options = new HashMap<>();

        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);

        // Asks for the first page of at most 10 rows. The business number narrows the query, and
        // only the first returned row is used.
        options.put("pageSize","10");
        options.put("pageNo","1");
        options.put("userId",user_id);
        // Guards against a null or empty extra so the server always receives the key, with "" as
        // its value.
        options.put("businessNo",TextUtils.isEmpty(businessNo) ? "" :businessNo);

        Subscriber<HttpResult<ApprovalListResponse>> subscriber = new Subscriber<HttpResult<ApprovalListResponse>>() {
            @Override
            public void onCompleted() {

            }

            // A network or parsing failure gives the same screen as an empty result: details
            // hidden, tip shown.
            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() returned: " + e);
                scrollView.setVisibility(View.GONE);
                tv_tip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(HttpResult<ApprovalListResponse> response) {

                // The status is compared as the string "200", so a numeric or differently
                // formatted code falls into the else branch.
                if("200".equals(response.getStatus())){
                    // Appends to the existing list rather than replacing it; setDateResponse then
                    // reads index 0.
                    list.addAll(response.getData().getList());
                    setDateResponse();
                }else{
                    scrollView.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                }
            }
        };

        // The request runs asynchronously; the subscriber above is the only place results reach
        // the UI.
        HttpMethods.getInstance().getApprovalList(subscriber, options, sessionMap);

    }

    /**
     * Renders the first row. Empty text fields become "" and zero timestamps become blank instead
     * of a formatted date.
     */
    private void setDateResponse() {

        if(list.size() == 0){
            scrollView.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.GONE);
            // Later rows in the list are ignored here.
            ApprovalListResponse.ListBean listBean = list.get(0);
            final ArrayList<AttachmentsResponse> attachments = listBean.getAttachments();

                tv_project.setText(TextUtils.isEmpty(listBean.getProjectName()) ? "" : listBean.getProjectName());
                tv_department_name.setText(TextUtils.isEmpty(listBean.getDepartmentName()) ? "" : listBean.getDepartmentName());

                tv_classification.setText(TextUtils.isEmpty(listBean.getProjectClassificationLabel()) ? "" : listBean.getProjectClassificationLabel());
                tv_status.setText(TextUtils.isEmpty(listBean.getProjectStatusLabel()) ? "" : listBean.getProjectStatusLabel());
                // A timestamp of 0L means no date was given. For example, an unset actual end time
                // leaves tv_actual_end_time empty, while any other value goes through
                // Util.getFormatTime1.
                tv_start_time.setText(0L == listBean.getProjectStartTime() ? "":Util.getFormatTime1(listBean.getProjectStartTime()));
                tv_end_time.setText(0L == listBean.getProjectExpectedEndTime() ? "":Util.getFormatTime1(listBean.getProjectExpectedEndTime()));
                tv_actual_end_time.setText(0L == listBean.getProjectActualEndTime() ? "":Util.getFormatTime1(listBean.getProjectActualEndTime()));
                tv_customer.setText(TextUtils.isEmpty(listBean.getCustomer()) ? "" : listBean.getCustomer());
                tv_project_leader.setText(TextUtils.isEmpty(listBean.getProjectLeader()) ? "" : listBean.getProjectLeader());
                tv_amount.setText(TextUtils.isEmpty(listBean.getProjectAmount()) ? "" : listBean.getProjectAmount());
                tv_desc.setText(TextUtils.isEmpty(listBean.getDescription()) ? "" : listBean.getDescription());
                tv_location_name.setText(TextUtils.isEmpty(listBean.getPlace()) ? "" : listBean.getPlace());
                tv_note.setText(TextUtils.isEmpty(listBean.getNote()) ? "" : listBean.getNote());
                tv_project_no.setText(TextUtils.isEmpty(listBean.getProjectNo()) ? "" : listBean.getProjectNo());
                // Unlike the other fields, an empty completion ratio shows "0%" rather than a
                // blank.
                tv_ratio.setText(TextUtils.isEmpty(listBean.getProjectCompletionRatio()) ? "0%" : listBean.getProjectCompletionRatio());
                setAdapter(attachments);

        }
    }

    /**
     * Takes the list to display and its click handler together. The handler indexes the same list
     * by the clicked position, so the adapter's positions must match this list.
     */
    private void setAdapter(final List<AttachmentsResponse> list) {

        adapter = new AttachmentAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                final AttachmentsResponse attachment = list.get(position);
                final String fileName = attachment.getFileName();
                String path = attachment.getPath();
                // Builds the download URL from a fixed base plus the attachment's relative path,
                // passed through Util.server.
                final String url = Util.server("http://files.example/" + path);

                // Both the existence check here and the download in updateNewVersion use this same
                // directory.
                final File file = SDCardUtil.createFilePath();
                final File file1 = new File(file, fileName);

                Log.d(TAG, "文件名称：" + fileName+"");
                // An existing file with this name means the attachment was downloaded earlier, so
                // it is opened rather than fetched again. Both branches request read and write
                // storage permission first.
                if(file1.exists()){
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // Opens the file name that BaseApplication stored for this
                                        // attachment id, which onSuccess sets to the attachment's
                                        // file name.
                                        File filename = new File(file,BaseApplication.getInstance().getDownFile(attachment.getId()));
                                        Log.d(TAG, "打开文件名：" + filename.getName()+"");
                                        OpenFileUtil.openFile(filename,context,1);
                                    } else {
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }else{
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        updateNewVersion(url,fileName,attachment);
                                    } else {
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });
        // Replaces any previous adapter; setDateResponse calls this once per response.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Downloads path into the card directory under fileName. It aborts with a toast when the
     * directory is missing or the resolved file would fall outside it.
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
        // Three outcomes: no directory asks for a memory card; a file that could not be built or
        // escapes the directory gives an error toast; otherwise the download starts.
        if (sdCardDir == null) {
            Toast.makeText(context, "请插入内存卡后再执行更新", Toast.LENGTH_LONG).show();
        } else if (file == null || !isInsideDir(sdCardDir, file)) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        } else {
            // The callback can only capture effectively final locals, so the file is copied into
            // target.
            final File target = file;
            HttpUtils httpUtil = new HttpUtils();
            // xUtils HttpUtils.download writes straight to the absolute path, with no extra
            // request parameters and without resuming or auto-renaming.
            httpUtil.download(
                    path, file.getAbsolutePath(), null, false, false, new RequestCallBack<File>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            Log.d(TAG, "onFailure() returned: " + arg1);
                            // Removes whatever partial file was written, so a failed download is
                            // not later found by the exists check and opened.
                            target.delete();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                        }

                        // Passes progress through to the base callback only.
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            double percent = (double) current / (double) total;
                            super.onLoading(total, current, isUploading);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        // Stores the mapping from attachment id to file name, used when opening,
                        // then marks the item with download state 2 and redraws the list so the
                        // row reflects it.
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            //下载成功
                            BaseApplication.getInstance().setDownFile(attachment.getId(),fileName);
                            attachment.setIsDownload(2);
                            adapter.notifyDataSetChanged();
                        }

                    });
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first.
     * With dir /sd/app, a name of "../x" resolves to /sd/x and returns false. The appended
     * separator also rejects a sibling such as /sd/app2/x. Any IOException while resolving counts
     * as outside.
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
     * Sets the screen's title text; no data from the request is used here.
     */
    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("基本资料");
    }

    /**
     * No click handlers are needed beyond the attachment list's item listener.
     */
    @Override
    protected void setOnClickListener() {

    }
}
