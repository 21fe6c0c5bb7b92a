/*
 * Records a contract-work entry. The screen collects a date, a project, a worker or monitor, a
 * remark, a contract or subcontract choice and a list of line items, then posts them as JSON.
 * onCreateView inflates once and calls findViews before getData, which builds the item list and
 * adapter, sets up the date picker and starts loading units. Project, contact, remark and item
 * choices come back through onActivityResult under request code 200, told apart by result code,
 * and write into project_id, worker_id, list and the text views. The record button reads that
 * shared state, sends it through recordMamaWork, and on success resets the form to one default
 * item.
 */
package com.obverel.yszm.fragment.recordwork;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.recordwork.ChooseChildItemActivity;
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.obverel.yszm.activity.recordwork.ProjectListActivity;
import com.obverel.yszm.activity.recordwork.SimpleRemarkActivity;
import com.obverel.yszm.adapter.item.ChildItemAdapter;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.listener.MyItemClickPositionViewListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.MamaWorkResponse;
import com.obverel.yszm.response.bean.CommonUnitBean;
import com.obverel.yszm.response.bean.RecordContractorItemBean;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.RecycleViewForScrollView;
import com.obverel.yszm.view.contacts.RecordTemplate;
import com.obverel.yszm.view.devider.DividerItemDecoration;
import com.obverel.yszm.view.popupwindow.BottomUnitPopupWindow;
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

/**
 * 妈妈班
 */
public class Fragment5 extends Fragment implements View.OnClickListener {
    /**
     * Root view kept after the first inflation, so later onCreateView calls hand back the same
     * view with its fields and rows as they were.
     */
    private View view;
    /* 备注 */
    private TextView tv_remark;
    /* 所属项目 */
    private TextView tv_belong_project;
    /* 选择监工或者班长 */
    private TextView tv_choose_monitor;
    /**
     * Set from result code 300, sent as projectId, and cleared after a successful record.
     */
    private String project_id = "";
    /**
     * Id of the chosen worker or monitor from result code 201; the record button refuses to submit
     * while it is empty.
     */
    private String worker_id = "";


    /* 日期 */
    private TextView tv_date;
    private CustomDatePicker datePicker;
    /**
     * Current time formatted as yyyy-MM-dd HH:mm when initPicker ran; date keeps its part before
     * the space, which is where the picker opens.
     */
    private String time;
    private String date;
    private TextView tv_worker_left;
    private TextView tv_mama_3;
    private TextView tv_mama_4;
    private TextView tv_remark1;
    /**
     * Copied from the stored IDENTITY_TYPE in getData; 2 selects the worker labels and shows the
     * contract/subcontract row, and any other value selects the monitor labels.
     */
    private int identity_type = 0;
    private RecycleViewForScrollView lv_child_item;

    /**
     * Stores the initial date text under "time"; initPicker reads it back through getArguments, so
     * the fragment has to be created here to have that argument.
     */
    public static Fragment5 newInstance(String time) {
        Bundle args = new Bundle();
        args.putString("time", time);
        Fragment5 fragment = new Fragment5();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup run only on the first call. findViews must come before getData
        // because getData uses the views it binds.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_5, container, false);
            findViews(view);
            getData();
        }
        return view;
    }

    /**
     * Rows of the item table handed to the adapter. Each change here is followed by
     * notifyDataSetChanged, and the list is sent as recordContractorItems.
     */
    private List<RecordContractorItemBean> list;
    /**
     * Units filled asynchronously by getUnit; it stays empty if the request fails or returns a
     * status other than "200".
     */
    private List<CommonUnitBean> list_unit;
    private ChildItemAdapter adapter;
    private int price = 0;
    private int count = 0;
    /**
     * Starts at 1, matching tv_mama_3; onClick switches it between 1 and 2, and it is sent as
     * contractorType.
     */
    private int contractorType = 1;//承包或者分包

    private void getData() {
        // The labels below are picked from this local value and contractorType; the field copy is
        // written afterwards.
        int identity_type = Util.getInt(getActivity(), Constants.IDENTITY_TYPE);
        tv_worker_left = (TextView) view.findViewById(R.id.tv_worker_left);
        // For identity 2 with contractorType 2 the labels are worker1 and choose_worker; identity
        // 2 with type 1 gives worker2 and worker4; any other identity gives monitor1 and monitor5.
        tv_worker_left.setText((2 == identity_type) ? (2 == contractorType ? R.string.worker1 : R.string.worker2) : (R.string.monitor1));
        tv_choose_monitor.setHint((2 == identity_type) ? (2 == contractorType ? R.string.choose_worker : R.string.worker4) : (R.string.monitor5));
        this.identity_type = identity_type;
        RelativeLayout rl_mama = (RelativeLayout) view.findViewById(R.id.rl_mama);
        // The contract/subcontract switch only applies to identity 2, so it is hidden for every
        // other identity.
        rl_mama.setVisibility((2 == identity_type) ? View.VISIBLE : View.GONE);
        //加一个number和单位
        list = new ArrayList<>();
        list_unit = new ArrayList<>();
        // The table starts with one blank row: unit value 1 labelled in square metres, zero price
        // and zero count. The add button and the success reset build the same row.
        RecordContractorItemBean childItemBean = new RecordContractorItemBean();
        childItemBean.setItemUnit(1);
        childItemBean.setItemUnitName("平方米");
        childItemBean.setPrice(0);
        childItemBean.setItemNum(0);
        list.add(childItemBean);
        adapter = new ChildItemAdapter(getActivity()
                , list
                , new MyItemClickPositionViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The unit cell passes its own TextView so the popup can update the shown label
                // together with the row.
                chooseUnit(((TextView) view), position);
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                // Delete looks up the row at the clicked position and removes it from the list
                // before refreshing; deleting the last row leaves an empty table.
                list.remove(list.get(position));
                adapter.notifyDataSetChanged();
            }
        }, new MyItemClickPositionListener() {//选择科目单
            @Override
            public void onItemClick(int position) {
                // The position goes out with the request and comes back in result code 202 or 203,
                // so the returned choice lands on the row that asked for it.
                Intent intent = new Intent(getActivity(), ChooseChildItemActivity.class);
                intent.putExtra("position", position);
                startActivityForResult(intent, 200);
            }
        });
        lv_child_item.setAdapter(adapter);
        // initPicker needs tv_date from findViews, and getUnit fills list_unit only after the
        // adapter already exists.
        initPicker();
        getUnit();
    }

    /**
     * 得到 item 的 unit 数组
     */
    private void getUnit() {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        Map<String, Object> postEntity = new HashMap<>();
        // Asks for the dictionary entries of this type; each entry supplies a label and a
        // dictValue that chooseUnit uses as the unit code.
        postEntity.put("dictType", "zytc_contractor_wage");
        Map<String, Object> req = Util.getSessionMap1(getActivity(), user_id);
        Subscriber<HttpListResult<CommonUnitBean>> subscriber = new Subscriber<HttpListResult<CommonUnitBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getActivity is checked because the reply can arrive after the fragment has
                // detached.
                if (getActivity() != null) Util.toast(getActivity(), "单位加载失败");
            }

            @Override
            public void onNext(HttpListResult<CommonUnitBean> listResult) {
                if ("200".equals(listResult.getStatus())) {
                    // Appends rather than replaces, so each call adds its entries to whatever
                    // list_unit already holds.
                    list_unit.addAll(listResult.getData());
                }
            }
        };
        HttpMethods.getInstance().getUnit(subscriber, postEntity, req);
    }

    /**
     * 选择单位
     */
    private void chooseUnit(final TextView tv_unit, final int unitPosition) {
        // The popup gets list_unit as it stands when opened, which can still be empty before
        // getUnit's reply. The chosen entry's dictValue must be an integer string, since
        // Integer.parseInt turns it into the row's unit code.
        final BottomUnitPopupWindow popupWindow = new BottomUnitPopupWindow(getActivity(), list_unit, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                list.get(unitPosition).setItemUnit(Integer.parseInt(list_unit.get(position).getDictValue()));
                list.get(unitPosition).setItemUnitName(list_unit.get(position).getDictLabel());
                tv_unit.setText(list_unit.get(position).getDictLabel());
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(lv_child_item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The window is dimmed to 70% opacity while the popup shows. The same params object is set
        // back to full opacity on dismiss, so each open has a matching reset.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    private void initPicker() {
        // tv_date shows the date passed to newInstance, while the picker opens on today's date
        // held in date.
        String time1 = getArguments().getString("time");
        tv_date.setText(time1);


        // Locale.CHINA fixes the digits and separators of the pattern; splitting at the space
        // keeps the yyyy-MM-dd part as date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());

        date = time.split(" ")[0];

        datePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns a date and a time; only the part before the first space is
                // shown and later submitted.
                tv_date.setText(time.split(" ")[0]);
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");

        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    private void findViews(View view) {
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_belong_project = (TextView) view.findViewById(R.id.tv_belong_project);
        tv_choose_monitor = (TextView) view.findViewById(R.id.tv_choose_monitor);
        tv_mama_4 = (TextView) view.findViewById(R.id.tv_mama_4);
        tv_mama_3 = (TextView) view.findViewById(R.id.tv_mama_3);
        tv_remark1 = (TextView) view.findViewById(R.id.tv_remark1);
        lv_child_item = ((RecycleViewForScrollView) view.findViewById(R.id.lv_child_item));
        lv_child_item.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_child_item.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        setOnClickListener(view);
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.rl_remark).setOnClickListener(this);
        view.findViewById(R.id.rl_belong_project).setOnClickListener(this);
        view.findViewById(R.id.rl_choose_monitor).setOnClickListener(this);
        view.findViewById(R.id.rl_date).setOnClickListener(this);
        view.findViewById(R.id.tv_record_work_time).setOnClickListener(this);
        view.findViewById(R.id.iv_add_child_item).setOnClickListener(this);
        tv_mama_3.setOnClickListener(this);
        tv_mama_4.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mama_3://承包
                Drawable img1 = getResources().getDrawable(R.mipmap.ic_mama_selected);
                Drawable img2 = getResources().getDrawable(R.mipmap.ic_mama_unselected);
                // setCompoundDrawables draws nothing without bounds, so each icon is sized to its
                // minimum width on both sides, which gives a square.
                img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumWidth());
                img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumWidth());
                tv_mama_3.setCompoundDrawables(img1, null, null, null);
                tv_mama_4.setCompoundDrawables(img2, null, null, null);
                tv_remark1.setText(R.string.mama_worker_note1);
                // 承包 maps to 1 and 分包 to 2, as the detail screens read them, and the labels are
                // refreshed after the change.
                contractorType = 1;
                tv_worker_left.setText((2 == identity_type) ? (2 == contractorType ? R.string.worker1 : R.string.worker2) : (R.string.monitor1));
                tv_choose_monitor.setHint((2 == identity_type) ? (2 == contractorType ? R.string.choose_worker : R.string.worker4) : (R.string.monitor5));
                break;
            case R.id.tv_mama_4://分包
                Drawable img3 = getResources().getDrawable(R.mipmap.ic_mama_selected);
                Drawable img4 = getResources().getDrawable(R.mipmap.ic_mama_unselected);
                img3.setBounds(0, 0, img3.getMinimumWidth(), img3.getMinimumWidth());
                img4.setBounds(0, 0, img4.getMinimumWidth(), img4.getMinimumWidth());
                tv_mama_4.setCompoundDrawables(img3, null, null, null);
                tv_mama_3.setCompoundDrawables(img4, null, null, null);
                tv_remark1.setText(R.string.mama_worker_note2);
                contractorType = 2;
                tv_worker_left.setText((2 == identity_type) ? (2 == contractorType ? R.string.worker1 : R.string.worker2) : (R.string.monitor1));
                tv_choose_monitor.setHint((2 == identity_type) ? (2 == contractorType ? R.string.choose_worker : R.string.worker4) : (R.string.monitor5));
                break;
            case R.id.iv_add_child_item://添加子项目
                // Logs every current row before one more default row is appended.
                for (int i = 0; i < list.size(); i++) {
                    Log.d("fan", "onClick() returned: " + String.valueOf(list.get(i)));
                }
                RecordContractorItemBean childItemBean = new RecordContractorItemBean();
                childItemBean.setItemUnit(1);
                childItemBean.setItemUnitName("平方米");
                childItemBean.setPrice(0);
                childItemBean.setItemNum(0);
                list.add(childItemBean);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl_belong_project://所属项目
                // Every screen launched here shares request code 200; its result code decides
                // which branch of onActivityResult handles the reply.
                Intent intent = new Intent(getActivity(), ProjectListActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_choose_monitor://选择监工或者班长
                Intent intent1 = new Intent(getActivity(), ContactListActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("workerType", identity_type);
                // contractorType is read when the contact list opens, so the list sees whichever
                // contract choice is selected at that moment.
                intent1.putExtra("contractType", contractorType);
                intent1.putExtra("employmentType", 0);
                startActivityForResult(intent1, 200);
                break;
            case R.id.rl_remark://备注
                Intent intent3 = new Intent(getActivity(), SimpleRemarkActivity.class);
                // The remark screen starts from the current text and returns its result under
                // result code 200.
                intent3.putExtra("content", tv_remark.getText().toString().trim());
                startActivityForResult(intent3, 200);
                break;
            case R.id.rl_date://日期
                // The picker opens at date, which is today, not at the date currently shown.
                datePicker.show(date);
                break;
            case R.id.tv_record_work_time://记录工时
                if (contractorType == 0) {
                    Util.toast(getActivity(), "未选择承包或分包");
                    return;
                }
                // Only the worker or monitor is required; an empty project or an item list of
                // default rows is submitted as it is.
                String remark = tv_remark.getText().toString().trim();
                String record_time = tv_date.getText().toString().trim();
                if (TextUtils.isEmpty(worker_id)) {
                    Util.toast(getActivity(), "信息未填写完整");
                    return;
                }
                recordMamaWork(remark, record_time);
                break;
        }
    }

    private void recordMamaWork(String remark, String record_time) {
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        String login_unicode_id = Util.getString(getActivity(), Constants.LOGIN_UNICODE_ID);

        MamaWorkResponse mamaWorkResponse = new MamaWorkResponse();
        // generalLedger is the sum of each row's getContractorWage. For rows worth 120.5 and 80 it
        // is 200.5, and an empty list sends 0.
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += list.get(i).getContractorWage();
        }
        // The body's userId is the login unicode id, while the session map below is built from
        // USER_ID.
        mamaWorkResponse.setUserId(login_unicode_id);
        mamaWorkResponse.setContractorType(contractorType);
        mamaWorkResponse.setWorkersType(identity_type);
        mamaWorkResponse.setWorkerId(worker_id);
        // The shown date is converted with the yyyy-MM-dd pattern, the form the picker handler
        // writes into tv_date.
        mamaWorkResponse.setWorkTime(Util.getFormatTime4(record_time, "yyyy-MM-dd"));
        mamaWorkResponse.setNote(remark);
        mamaWorkResponse.setProjectId(project_id);
        mamaWorkResponse.setGeneralLedger(total);
        mamaWorkResponse.setRecordContractorItems(list);
        Gson gson = new Gson();
        String json = gson.toJson(mamaWorkResponse);
        // The whole record travels as a UTF-8 JSON body, so postEntity stays empty.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Map<String, Object> postEntity = new HashMap<>();
        Map<String, Object> req = Util.getSessionMap1(getActivity(), user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) Util.toast(getActivity(), "记录失败");
            }

            @Override
            public void onNext(BaseResponse listResult) {
                // Only status "200" counts as success; any other status shows the server message
                // and leaves the form as it was.
                if ("200".equals(listResult.getStatus())) {
                    Util.toast(getActivity(), "记录成功");

                    // After success the project, person, remark and items are reset, while the
                    // date and the contract choice stay for the next entry.
                    tv_belong_project.setText("");
                    worker_id = "";
                    project_id = "";
                    tv_choose_monitor.setText("");
                    tv_remark.setText("");

                    list.clear();
                    RecordContractorItemBean childItemBean = new RecordContractorItemBean();
                    childItemBean.setItemUnit(1);
                    childItemBean.setItemUnitName("平方米");
                    childItemBean.setPrice(0);
                    childItemBean.setItemNum(0);
                    list.add(childItemBean);
                    adapter.notifyDataSetChanged();
                } else {
                    Util.toast(getActivity(), listResult.getMessage());
                }
            }
        };
        HttpMethods.getInstance().recordMamaWork(subscriber, postEntity, body, req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled; each child screen marks its reply with its own result
        // code.
        if (200 == requestCode) {
            switch (resultCode) {
                case 200://备注
                    String content = data.getStringExtra("content");
                    // A missing remark becomes an empty string.
                    tv_remark.setText(TextUtils.isEmpty(content) ? "" : content);
                    break;
                case 201://监工或者班长
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String id = data.getStringExtra("id");
                    RecordTemplate recordTemplate = data.getParcelableExtra("recordTemplate");
                    String id1 = recordTemplate.getId();
                    // Of the returned extras only id and name are kept; worker_id is what the
                    // record button checks.
                    worker_id = id;
                    tv_choose_monitor.setText(name);
                    break;
                case 202://科目单
                    String subitemContent = data.getStringExtra("content");
                    // position defaults to 0 when the extra is absent, so a reply without it edits
                    // the first row.
                    int position = data.getIntExtra("position", 0);
                    list.get(position).setSubitemName(subitemContent);
                    adapter.notifyDataSetChanged();
                    break;
                case 203://从库里面选择科目单
                    int itemPosition = data.getIntExtra("position", 0);
                    String itemUnitName = data.getStringExtra("itemUnitName");
                    String itemTemplateId = data.getStringExtra("id");
                    String subitemName = data.getStringExtra("subitemName");
                    // A library choice overwrites the row's name, unit code, unit label, price and
                    // template id; price and unit fall back to 0 when those extras are missing.
                    double recentlyPrice = data.getDoubleExtra("recentlyPrice", 0);
                    int itemUnit = data.getIntExtra("itemUnit", 0);
                    Log.d("fan", "itemUnitName: " + itemUnitName + "subitemName:" + subitemName);
                    list.get(itemPosition).setSubitemName(subitemName);
                    list.get(itemPosition).setItemUnit(itemUnit);
                    list.get(itemPosition).setItemUnitName(itemUnitName);
                    list.get(itemPosition).setPrice(recentlyPrice);
                    list.get(itemPosition).setItemTemplateId(itemTemplateId);
                    adapter.notifyDataSetChanged();
                    break;
                case 300://项目
                    // This local project_id shadows the field, which is why the store below uses
                    // this.
                    String project_id = data.getStringExtra("project_id");
                    String project_name = data.getStringExtra("project_name");
                    tv_belong_project.setText(project_name);
                    this.project_id = project_id;
                    break;
            }
        }
    }
}
