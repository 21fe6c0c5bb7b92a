/*
 * Shows the details of one material or equipment record handed over in the intent and lets the
 * user open or download its attachments. getData fills the text views that findViewById bound, so
 * it depends on those views being bound first, and it passes the attachment extra to setAdapter.
 * Tapping an attachment checks whether a file with its name already exists in the app folder.
 * After storage permission is granted, an existing file is opened under the name recorded for the
 * attachment id, and a missing one is downloaded by updateNewVersion. A successful download
 * records that name in the application object and refreshes the shared adapter.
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
import com.obverel.yszm.response.MaterialAndEquipmentListResponse;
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

public class MaterialAndEquipmentActivity extends BaseActivity {

    private TextView tv_mm;//材料设备名称
    private TextView tv_model;//型号规格
    private TextView tv_subordinate_project;//所属工程
    private TextView tv_classification;//物资分类
    private TextView tv_cost;//物资成本
    private TextView tv_company;//申请单位
    private TextView tv_count;//数量
    private TextView tv_use_name;//领用人
    /**
     * Its caption text is switched by the record's classification in getData.
     */
    private TextView tv_use_name_left;//领用人  或  购买人
    /**
     * Its caption text is switched together with tv_use_name_left.
     */
    private TextView tv_supplier_left;//领用公司  或  供应商
    private TextView tv_price;//单价
    private TextView tv_supplier;//供应商
    private TextView tv_use_company;//领用公司
    private TextView tv_note;//备注
    private RecycleViewForScrollView recyclerView;
    /**
     * Kept as a field so the download callback can refresh the list once an attachment has been
     * saved.
     */
    private AttachmentAdapter adapter;
    /**
     * Set in onCreate and used inside anonymous listeners and callbacks, where this would refer to
     * the inner class rather than the activity.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_and_equipment);
        this.context = this;
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        tv_mm = (TextView) findViewById(R.id.tv_mm);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_subordinate_project = (TextView) findViewById(R.id.tv_subordinate_project);
        tv_classification = (TextView) findViewById(R.id.tv_classification);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_use_name = (TextView) findViewById(R.id.tv_use_name);
        tv_use_company = (TextView) findViewById(R.id.tv_use_company);
        tv_supplier = (TextView) findViewById(R.id.tv_supplier);
        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_supplier_left = (TextView) findViewById(R.id.tv_supplier_left);
        tv_use_name_left = (TextView) findViewById(R.id.tv_use_name_left);
        tv_note = (TextView) findViewById(R.id.tv_note);
    }


    @Override
    protected void getData() {
        getIntent().getStringExtra("businessNo");
        // The caller must put a listBean extra, because every line below dereferences it without a
        // null check.
        MaterialAndEquipmentListResponse.ListBean listBean = getIntent().getParcelableExtra("listBean");

        // Null and empty values both fall back to an empty string, since TextUtils.isEmpty treats
        // them alike.
        tv_mm.setText(TextUtils.isEmpty(listBean.getMaterialName()) ? "" : listBean.getMaterialName());
        tv_model.setText(TextUtils.isEmpty(listBean.getSpecifications()) ? "" : listBean.getSpecifications());
        tv_subordinate_project.setText(TextUtils.isEmpty(listBean.getProjectName()) ? "" : listBean.getProjectName());
        tv_classification.setText(TextUtils.isEmpty(listBean.getMaterialClassificationLabel()) ? "" : listBean.getMaterialClassificationLabel());

        tv_cost.setText(TextUtils.isEmpty(listBean.getMaterialAmount()) ? "" : listBean.getMaterialAmount());

        tv_company.setText(TextUtils.isEmpty(listBean.getDeptName()) ? "" : listBean.getDeptName());
        // The int count is turned into a string before setText, because an int argument would be
        // read as a string resource id; zero is written out as "0".
        tv_count.setText(listBean.getMaterialNumber() == 0 ? "0" : "" + listBean.getMaterialNumber());
        tv_use_name.setText(TextUtils.isEmpty(listBean.getRecipientsWho()) ? "" : listBean.getRecipientsWho());
        tv_use_company.setText(TextUtils.isEmpty(listBean.getRecipientsUnit()) ? "" : listBean.getRecipientsUnit());
        tv_supplier.setText(TextUtils.isEmpty(listBean.getMaterialSource()) ? "" : listBean.getMaterialSource());
        tv_price.setText(TextUtils.isEmpty(listBean.getPrice()) ? "" : listBean.getPrice());
        tv_note.setText(TextUtils.isEmpty(listBean.getNote()) ? "" : listBean.getNote());
        // Classification 1 labels the captions as recipient and receiving company, and 2 labels
        // them as buyer and supplier; any other value keeps the captions from the layout.
        int materialClassification = listBean.getMaterialClassification();
        if (1 == materialClassification) {
            tv_use_name_left.setText("领用人");
            tv_supplier_left.setText("领用公司");
        } else if (2 == materialClassification) {
            tv_use_name_left.setText("购买人");
            tv_supplier_left.setText("供应商");
        }

        // The attachments arrive as their own extra rather than being read from listBean.
        ArrayList<AttachmentsResponse> attachments = getIntent().getParcelableArrayListExtra("attachments");
        setAdapter(attachments);
    }

    /**
     * list is final because the click listener indexes into it by position; it is the same list
     * the adapter displays.
     */
    private void setAdapter(final List<AttachmentsResponse> list) {
        adapter = new AttachmentAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                final AttachmentsResponse attachment = list.get(position);
                final String fileName = attachment.getFileName();//带后缀
                String path = attachment.getPath();//访问服务器的后缀
                final String url = Util.server("http://files.example/" + path);//访问服务器的地址

                // Whether this device file exists decides between opening it and downloading it.
                final File appPath = SDCardUtil.createFilePath();
                final File downloadFile = new File(appPath, fileName);//设备上的文件
                Log.d("fan", "文件名称：" + fileName);
                if (downloadFile.exists()) {
                    // Storage permission is requested in both branches, and a denial only shows a
                    // toast.
                    RxPermissions.getInstance(context).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // Opens the name stored for this attachment id when its
                                        // download finished, not fileName itself.
                                        File filename = new File(appPath, BaseApplication.getInstance().getDownFile(attachment.getId()));
                                        Log.d("fan", "打开文件名：" + filename.getName());
                                        OpenFileUtil.openFile(filename, context, 1);
                                    } else {
                                        Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                } else {
                    RxPermissions.getInstance(context).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // Downloads the attachment only after permission is
                                        // granted.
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
     * Downloads url into the app folder as fileName, then records the id-to-name mapping, sets the
     * attachment's download state to 2 and refreshes the adapter.
     */
    private void updateNewVersion(String url, final String fileName, final AttachmentsResponse listBean) {
        final File appPath = SDCardUtil.createFilePath();
        File downloadFile = null;
        // If construction throws, downloadFile stays null and the guard below stops before any
        // download starts.
        try {
            downloadFile = new File(appPath, fileName);
        } catch (Exception e) {
            Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
        }

        // This check runs after new File(appPath, fileName), which accepts a null parent and
        // resolves the name alone, so a null folder still reaches this toast.
        if (appPath == null) {
            Toast.makeText(context, "请插入内存卡后再执行更新", Toast.LENGTH_LONG).show();
        } else {
            // Stops the download when fileName resolves outside appPath, for example a name such
            // as ../x that would step up out of the folder.
            if (downloadFile == null || !isInside(appPath, downloadFile)) {
                Toast.makeText(context, "new file error", Toast.LENGTH_LONG).show();
                return;
            }
            HttpUtils httpUtil = new HttpUtils();
            // The two false flags turn off resuming and automatic renaming in xUtils, so the file
            // is written at exactly downloadFile's path.
            httpUtil.download(url, downloadFile.getAbsolutePath(), null, false, false, new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // Recording the name makes the exists branch of the click listener
                            // open this file next time.
                            BaseApplication.getInstance().setDownFile(listBean.getId(), fileName);
                            listBean.setIsDownload(2);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Removes any partial file, so the existence check does not treat a
                            // failed download as present.
                            new File(appPath, fileName).delete();
                            Toast.makeText(context, "附件下载失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            double percent = current / (double) total;

                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                    }
            );
        }
    }

    /**
     * Canonical paths resolve .. segments and symlinks before the comparison. A trailing separator
     * is added to the base so that a base of /a/files matches /a/files/x but not /a/files2/x. Any
     * IOException counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void setData() {
        // The title view lives in the shared layout and is set here rather than in findViewById.
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.material_equipment);
    }


    @Override
    protected void setOnClickListener() {

    }

}
