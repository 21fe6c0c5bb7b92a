/*
 * Lets the user pick contacts from the phone's address book and upload them to the server as one
 * JSON batch. getData shows a loading dialog and reads contacts on a worker thread through
 * ContactHelper. filledData1 then sets each contact's pinyin and sort letter and sorts the list.
 * Contacts passed in through the intent are removed, and a COMPLETED message wakes the Handler to
 * bind the adapter and close the dialog. Rows and a select-all button toggle each model's selected
 * flag. Import gathers the selected models into baseList and posts them, and the activity finishes
 * with result code 201 once the server responds. Two further readers build SortModels straight
 * from the contacts provider through ContentResolver cursors.
 */
package com.obverel.yszm.activity.recordwork;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.util.ContactHelper;
import com.obverel.yszm.util.StringHelper;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.contacts.SortAdapter;
import com.obverel.yszm.view.contacts.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 手机通讯录导入联系人
 */
public class AddContactFromContactsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code the loader thread sends once the contact list is ready.
     */
    private static final int COMPLETED = 0;
    private ImageView iv_select;
    private ListView sortListView;
    /**
     * Every contact shown in the list. The worker thread fills it before the adapter exists, and
     * the UI then toggles selection on its models.
     */
    private ArrayList<SortModel> list;
    /**
     * Rebuilt on each import click with the models whose selected flag is 1; this is what gets
     * serialized and uploaded.
     */
    private ArrayList<SortModel> baseList;
    private Context context;
    private SortAdapter adapter;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPLETED) {//获取完毕
                setAdapter();
                closeDialog();
            }
        }
    };
    /**
     * True means the next select-all click selects every row, and false means it clears them. It
     * flips after each click.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_list);
        context = this;
    }

    @Override
    protected void findViewById() {
        iv_select = (ImageView) findViewById(R.id.iv_select);
        sortListView = (ListView) findViewById(R.id.sortListView);
    }

    @Override
    protected void getData() {
        // Contacts the caller already has. They are removed from the loaded list, so the result
        // depends on how SortModel defines equality.
        final ArrayList<SortModel> listBean = getIntent().getParcelableArrayListExtra("listBean");
        list = new ArrayList<>();
        baseList = new ArrayList<>();
        final String userId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
        final int contractType = getIntent().getIntExtra("contractType", 0);
        final int identity_type = Util.getInt(this, Constants.IDENTITY_TYPE);
        //耗时操作需开启多线程使用
        Log.d("fan", "开始时间: " + Util.getFormatTime2(System.currentTimeMillis()));
        // Stays open until the handler receives COMPLETED.
        showDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SortModel> contactList = ContactHelper.getInstance().getContacts(AddContactFromContactsListActivity.this, userId, contractType, identity_type);
                ArrayList<SortModel> filledData = filledData1(contactList);
                list.addAll(filledData);
                // Runs after sorting, so the remaining contacts keep their alphabetical order.
                list.removeAll(listBean);
                Message msg = new Message();
                msg.what = COMPLETED;
                // Hands control back to the main thread, where setAdapter binds the now-filled
                // list.
                handler.sendMessage(msg);
            }
        }).start();
        Log.d("fan", "结束时间: " + Util.getFormatTime2(System.currentTimeMillis()));
    }

    private ArrayList<SortModel> getContactList1(String userId, int contractType, int identity_type) {
        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

        String ID = ContactsContract.Contacts._ID;

        String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

        ContentResolver contentResolver = getContentResolver();
        Log.d("fan", "cursor开始时间: " + Util.getFormatTime2(System.currentTimeMillis()));
        // Reads every contact row. Phone numbers for each contact come from a second query on the
        // phone table, filtered by contact id.
        Cursor cursor = contentResolver.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);
        Log.d("fan", "cursor结束时间: " + Util.getFormatTime2(System.currentTimeMillis()));
        ArrayList<SortModel> friendList = new ArrayList<SortModel>();
        // If the contacts cursor has no rows, the method returns null rather than an empty list.
        if (cursor.moveToFirst()) {
            //	将游标移到第一行。如果Cursor为空，则返回false。
            do {
                int hasPhoneNum = cursor.getInt(cursor.getColumnIndex(HAS_PHONE_NUMBER));
                if (hasPhoneNum > 0) {
                    SortModel friend;
                    String contractId = cursor.getString(cursor.getColumnIndex(ID));
                    String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                    // With one number, a model is built from the first phone row. If that query
                    // returns no rows, the contact is skipped.
                    if (hasPhoneNum == 1) {
                        Cursor phones = contentResolver.query(CONTENT_URI, null,
                                CONTACT_ID + "=" + contractId, null, null);
                        if (phones.moveToFirst()) {
                            int numberIndex = phones.getColumnIndex(NUMBER);
                            String number = phones.getString(numberIndex);

                            friend = new SortModel(name, number, null);
                            friend.setContractType(contractType);
                            friend.setCreateBy(userId);
                            friend.setWorkerType(identity_type);
                            friend.setUserId(userId);
                        } else {
                            // Inside a do-while, continue jumps to the moveToNext condition, so
                            // the next contact is still read.
                            continue;
                        }
                    } else {
                        Cursor phones = contentResolver.query(CONTENT_URI, null,
                                CONTACT_ID + "=" + contractId, null, null);
                        int numberIndex = phones.getColumnIndex(NUMBER);
                        if (phones.moveToFirst()) {
                            // friend is replaced on each phone row, so one model per contact is
                            // added, carrying the number from the last row.
                            do {
                                String number = phones.getString(numberIndex);
                                friend = new SortModel(name, number, null);
                                friend.setContractType(contractType);
                                friend.setCreateBy(userId);
                                friend.setWorkerType(identity_type);
                                friend.setUserId(userId);
                            } while (phones.moveToNext());
                            phones.close();
                        } else {
                            continue;
                        }
                    }
                    friendList.add(friend);
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            friendList = null;
        }
        return friendList;
    }

    /**
     * Updates the given models in place and returns the same list. StringHelper supplies the
     * pinyin, and its head character becomes the sort letter.
     */
    private ArrayList<SortModel> filledData1(ArrayList<SortModel> contactList) {
        for (int i = 0; i < contactList.size(); i++) {
            SortModel sortModel = contactList.get(i);
            String workerName = sortModel.getWorkerName();
            String pingYin = StringHelper.getPingYin(workerName);
            sortModel.setPinYinName(pingYin);
            String pinYinHeadChar = StringHelper.getHeadChar(pingYin);
            sortModel.setSortLetters(pinYinHeadChar);
        }
        // 根据a-z进行排序源数据
        Collections.sort(contactList);
        return contactList;
    }

    /**
     * Ignores its argument and always returns a new empty list.
     */
    private ArrayList<SortModel> filledData(ArrayList<SortModel> contactList) {
        ArrayList<SortModel> contact = new ArrayList<SortModel>();
        return contact;
    }

    private void setAdapter() {
        // Tapping a row flips its selected flag between 1 and 0 and redraws the list.
        adapter = new SortAdapter(this, list, 2, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                int selected = list.get(position).getSelected();
                if (1 == selected) {
                    list.get(position).setSelected(0);
                } else {
                    list.get(position).setSelected(1);
                }
                adapter.notifyDataSetChanged();
            }
        });
        sortListView.setAdapter(adapter);
    }

    /**
     * 获取系统联系人
     *
     * @return
     */
    private ArrayList<SortModel> getContactList(String userId, int contractType, int workerType) {
        ArrayList<SortModel> contactLists = new ArrayList<>();
        // 申请ContentResolver，用来获取其他进程提供的资源
        ContentResolver contentResolver = this.getContentResolver();
        // 访问联系人应用程序的资源
        Cursor c = contentResolver.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, "display_name");
        if (c.moveToFirst()) {
            int idColumn = c.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameColumn = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do {
                String contactsId = c.getString(idColumn);
                String contactsName = c.getString(displayNameColumn);
                /*
                 * 查找该联系人的phone信息
                 */
                int phoneCount = c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // Contacts with no phone number are skipped entirely.
                if (phoneCount > 0) {
                    //得到联系人的电话
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactsId, null, null);
                    if (phones.moveToFirst()) {
                        do {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            SortModel contactLogic = new SortModel();
                            contactLogic.setId(contactsId);
                            contactLogic.setWorkerName(contactsName);
                            // Spaces and hyphens are stripped, so "12 34-56" becomes "123456".
                            contactLogic.setWorkerPhone(number.replaceAll(" ", "").replaceAll("-", ""));
                            contactLogic.setUserId(userId);
                            contactLogic.setCreateBy(userId);
                            contactLogic.setContractType(contractType);
                            contactLogic.setWorkerType(workerType);
                            String pinyin = StringHelper.getPingYin(contactsName);
                            //需要截取pinyin的首字符，作为sortKey便于检索，如果是号码就存入#中
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                contactLogic.setSortLetters(sortString.toUpperCase());
                                contactLogic.setPinYinName(pinyin);
                            } else {
                                contactLogic.setSortLetters("#");
                            }
                            contactLists.add(contactLogic);
                        } while (phones.moveToNext());
                    }
                }
            } while (c.moveToNext());
        }
        return contactLists;
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.add_contact_from_contacts);
    }

    @Override
    protected void setOnClickListener() {
        iv_select.setOnClickListener(this);
        findViewById(R.id.tv_import).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles both the select-all icon and the import button.
        switch (view.getId()) {
            case R.id.iv_select:
                if (flag) {
                    //全选
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(1);
                    }
                    iv_select.setImageResource(R.mipmap.ic_selected1);
                } else {
                    //清空
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(0);
                    }
                    iv_select.setImageResource(R.mipmap.ic_unselected);
                }
                flag = !flag;
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_import:
                //获取添加的联系人
                baseList.clear();
                for (int i = 0; i < list.size(); i++) {
                    SortModel sortModel = list.get(i);
                    int selected = sortModel.getSelected();
                    if (1 == selected) {
                        baseList.add(sortModel);
                    }
                }
                // With nothing selected, only a toast appears and no request is made.
                if (baseList.size() == 0) {
                    Util.toast(this, "未选择导入对象");
                } else {
                    importAllSelected();
                }
                break;
            default:
                break;
        }
    }

    private void importAllSelected() {
        // Session data here is built from USER_ID, while contact models carry LOGIN_UNICODE_ID as
        // their user and creator.
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, Object> sessionMap = Util.getSessionMap1(this, user_id);
        Gson gson = new Gson();
        // Gson writes baseList as a JSON array of the SortModel fields and sends it as a UTF-8
        // JSON request body.
        String strEntity = gson.toJson(baseList);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // After a failure the activity stays open, and the selection is kept for another
                // attempt.
                Util.toast(AddContactFromContactsListActivity.this, "导入失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Status "200" shows success. Any other status shows the server's message, and
                // both paths then finish.
                if ("200".equals(response.getStatus())) {
                    Util.toast(AddContactFromContactsListActivity.this, "导入成功");
                } else {
                    Util.toast(AddContactFromContactsListActivity.this, response.getMessage());
                }
                Intent intent = new Intent();
                // Result code 201 is returned to the caller after any server response, whether or
                // not the import succeeded.
                setResult(201, intent);
                finish();
            }
        };
        HttpMethods.getInstance().importAllSelected(subscriber, requestBody, sessionMap);
    }
}
