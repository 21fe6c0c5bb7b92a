/*
 * Shows one contract and its attachments, both taken from the launching intent rather than
 * fetched. Tapping an attachment checks whether a file with its name already exists in the folder
 * from SDCardUtil. After storage permissions are granted, the handler either opens the file
 * recorded for that attachment id in BaseApplication or downloads it with xUtils HttpUtils. A
 * successful download records the id-to-name mapping, marks the attachment as downloaded and
 * refreshes the adapter. A failed one deletes the partial file.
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
import com.obverel.yszm.response.ContractListResponse;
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
 * 合同详情界面
 *
 */

public class ContractDetailActivity extends BaseActivity {

    /**
     * Set only after setContentView returns, so it is still null while the BaseActivity hooks run;
     * it is read only later, inside click and download callbacks.
     */
    protected Context context;
    private RecycleViewForScrollView recyclerView;
    /**
     * Kept in a field so the download callback can redraw rows after an attachment's state
     * changes.
     */
    private AttachmentAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_detail);
        context = this;
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        // The contract extra must be present, since every field below reads from it.
        ContractListResponse.ListBean contract = getIntent().getParcelableExtra("contract");
        ArrayList<AttachmentsResponse> attachments = getIntent().getParcelableArrayListExtra(
                "attachments");
        // These views are looked up locally because each one is written only once, here.
        TextView tv_contract_name_value = (TextView) findViewById(R.id.tv_contract_name_value);
        TextView tv_contract_cash = (TextView) findViewById(R.id.tv_contract_cash);
        TextView tv_contract_classification = (TextView) findViewById(R.id.tv_contract_classification);
        TextView tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        TextView tv_subordinate_project = (TextView) findViewById(R.id.tv_subordinate_project);
        TextView tv_first_party = (TextView) findViewById(R.id.tv_first_party);
        TextView tv_second_party = (TextView) findViewById(R.id.tv_second_party);
        TextView tv_signing_people = (TextView) findViewById(R.id.tv_signing_people);
        TextView tv_settlement_way = (TextView) findViewById(R.id.tv_settlement_way);
        TextView tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        TextView tv_sign_time = (TextView) findViewById(R.id.tv_sign_time);
        TextView tv_note = (TextView) findViewById(R.id.tv_note);
        // TextUtils.isEmpty covers both null and "", so a missing string displays as blank.
        tv_contract_name_value.setText(TextUtils.isEmpty(contract.getContractName()) ? "" :
                contract.getContractName());
        tv_contract_cash.setText(TextUtils.isEmpty(contract.getContractAmount()) ? "" :
                contract.getContractAmount());
        tv_contract_classification.setText(TextUtils.isEmpty(contract.getContractTypeLabel()) ? "" :
                contract.getContractTypeLabel());
        // A time of 0 counts as unset and is shown blank instead of being formatted.
        tv_start_time.setText(0L == contract.getStartTime() ? "" :
                Util.getFormatTime1(contract.getStartTime()));
        tv_end_time.setText(0L == contract.getEndTime() ? "" :
                Util.getFormatTime1(contract.getEndTime()));
        tv_first_party.setText(TextUtils.isEmpty(contract.getPartyAUnit()) ? "" : contract.getPartyAUnit());
        tv_second_party.setText(TextUtils.isEmpty(contract.getPartyBUnit()) ? "" : contract.getPartyBUnit());
        tv_subordinate_project.setText(TextUtils.isEmpty(contract.getProjectName()) ? "" : contract.getProjectName());
        tv_signing_people.setText(TextUtils.isEmpty(contract.getAPerson()) ? "" : contract.getAPerson());
        tv_settlement_way.setText(TextUtils.isEmpty(contract.getMethodOfPaymentLabel()) ? "" :
                contract.getMethodOfPaymentLabel());
        tv_pay_way.setText(TextUtils.isEmpty(contract.getTermsOfPaymentLabel()) ? "" :
                contract.getTermsOfPaymentLabel());
        tv_note.setText(TextUtils.isEmpty(contract.getNote()) ? "" : contract.getNote());
        tv_sign_time.setText(0L == contract.getSigningTime() ? "" :
                Util.getFormatTime1(contract.getSigningTime()));
        // The adapter is built from the intent's attachment list after the fields are filled.
        setAdapter(attachments);
    }

    /**
     * The list is final so the click callback can look up the tapped attachment by its position.
     */
    private void setAdapter(final List<AttachmentsResponse> list) {
        adapter = new AttachmentAdapter(this, list,new MyItemClickPositionListener() {

            @Override
            public void onItemClick(int position) {
                final AttachmentsResponse attachment = list.get(position);
                final String fileName = attachment.getFileName();
                String path = attachment.getPath();
                // The download URL is the attachment's relative path appended to a fixed base URL
                // and passed through Util.server.
                final String url = Util.server("http://files.example/" + path);

                final File appPath = SDCardUtil.createFilePath();
                // Existence is checked by the attachment's file name, while opening uses the name
                // stored for its id in BaseApplication; the two match for files this screen
                // downloaded, because onSuccess stores that same name.
                final File downloadFile = new File(appPath, fileName);
                Log.d(TAG, "文件名称："+fileName);

                if(downloadFile.exists()){
                    // Both branches first request read and write storage permission; the Boolean
                    // is true only when every requested permission is granted.
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if(aBoolean){
                                        File filename = new File(appPath , BaseApplication.getInstance().getDownFile(attachment.getId()));
                                        Log.d(TAG, "打开文件名："+filename.getName());
                                        OpenFileUtil.openFile(filename , context , 1);
                                    }else{
                                        Toast.makeText(context,"请同意软件的权限，才能继续提供服务",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }else {
                    RxPermissions.getInstance(context)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if(aBoolean){
                                        // The download starts only after permission is granted; a
                                        // denial only shows a toast.
                                        updateNewVersion(url,fileName,attachment);
                                    }else{
                                        Toast.makeText(context,"请同意软件的权限，才能继续提供服务",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                }


            }});
        recyclerView.setAdapter(adapter);
    }


    /**
     * Downloads url into the app folder under fileName and refuses any name that would resolve
     * outside that folder.
     */
    private void updateNewVersion(String url, final String fileName, final AttachmentsResponse listBean) {
        final File appPath = SDCardUtil.createFilePath();
        File downloadFile = null;
        // new File with a File parent throws only when fileName is null; downloadFile then stays
        // null and the check below returns early.
        try {
            downloadFile = new File(appPath, fileName);
        }catch (Exception e){
            Toast.makeText(context,"new file error",Toast.LENGTH_LONG).show();
        }

        // A null folder from SDCardUtil is reported to the user as missing storage.
        if(null == appPath ){
            Toast.makeText(context,"请插入内存卡后再执行更新",Toast.LENGTH_LONG).show();
        }else{
            // Rejects names such as "../x" whose canonical path leaves appPath.
            if (downloadFile == null || !isInsideDirectory(appPath, downloadFile)) {
                Toast.makeText(context,"new file error",Toast.LENGTH_LONG).show();
                return;
            }
            HttpUtils httpUtil = new HttpUtils();
            // The download runs with no extra request params and with the resume and rename flags
            // both off; the callbacks below report the outcome.
            httpUtil.download(url, downloadFile.getAbsolutePath(), null, false, false, new RequestCallBack<File>(){

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Stores the name for this attachment id, which the open branch above reads
                    // back, then sets the download flag to 2 and redraws the rows.
                    BaseApplication.getInstance().setDownFile(listBean.getId(),fileName);
                    listBean.setIsDownload(2);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The partial file is deleted so the exists check in the click handler does
                    // not later take it for a finished download.
                    new File(appPath, fileName).delete();
                    Toast.makeText(context,"下载失败，请重试",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Fraction of bytes loaded, for example 512 of 1024 gives 0.5; a total of 0
                    // gives NaN or infinity.
                    double a = (double)current/(double)total;
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        }
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            // Canonical paths resolve ".." segments and symlinks; the trailing separator stops a
            // sibling such as /data/app2 from matching the base /data/app.
            String basePath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    /**
     * Sets the screen title.
     */
    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.contract);
    }

    @Override
    protected void setOnClickListener() {

    }
}
