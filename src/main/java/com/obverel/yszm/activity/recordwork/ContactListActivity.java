/*
 * Loads the logged-in user's contacts from the server, derives pinyin sort letters for them, and
 * shows them in a sorted list with a letter side bar for jumping. The intent extras shape the
 * request and decide what a tap does: with type 1 the tapped contact is returned to the caller,
 * otherwise it opens an edit screen. Two add rows open a manual-entry screen or, once
 * READ_CONTACTS is granted, a phone-contacts picker. Both return through request code 200, where a
 * new contact is appended unless its phone already exists, or the whole list is cleared and
 * fetched again. modelBaseList keeps every fetched or added entry, and modelList is the sorted
 * list rebuilt from it.
 */
package com.obverel.yszm.activity.recordwork;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.network.HttpListResult;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.util.StringHelper;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.contacts.CharacterParser;
import com.obverel.yszm.view.contacts.PinyinComparator;
import com.obverel.yszm.view.contacts.RecordTemplate;
import com.obverel.yszm.view.contacts.SideBarView;
import com.obverel.yszm.view.contacts.SortAdapter;
import com.obverel.yszm.view.contacts.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

public class ContactListActivity extends BaseActivity implements View.OnClickListener {
	private ListView sortListView;
	private SideBarView sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Rebuilt from modelBaseList by filledData1 after every load or addition; the adapter shows
	 * it, and the row click handler indexes it by position.
	 */
	private ArrayList<SortModel> modelList;
	/**
	 * Holds every contact from server responses plus any added here. It is only cleared before a
	 * full reload.
	 */
	private ArrayList<SortModel> modelBaseList;
	private PinyinComparator pinyinComparator;
	private Context context;
	/**
	 * Read from the "type" extra in getAllContactList. A value of 1 makes a row tap return the
	 * contact as a result instead of opening the edit screen.
	 */
	private int type;
	private SuperRecyclerView recyclerView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		context = this;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void getData() {
		// Both lists must exist before the request starts, because onNext appends into
		// modelBaseList.
		modelBaseList = new ArrayList<>();
		modelList = new ArrayList<>();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		getAllContactList();
	}

	private void getAllContactList() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		String user_id = Util.getString(this, Constants.USER_ID);
		String session_id = Util.getString(this, Constants.SESSION_ID);
		String loginUnicodeId = Util.getString(this, Constants.LOGIN_UNICODE_ID);
		int workerType = intent.getIntExtra("workerType", 0);
		int contractType = intent.getIntExtra("contractType", 0);
		int employmentType = intent.getIntExtra("employmentType", 0);
		int settlementType = intent.getIntExtra("settlementType", 0);
		Map<String, Object> options = new HashMap<>();
		options.put("userId", loginUnicodeId);
		// Only this pair is remapped: with contractType 1 and workerType 2 the request sends
		// workerType 1. For example, contractType 0 with workerType 2 still sends 2.
		if (1 == contractType && 2 == workerType) {
			options.put("workerType", 1);
		} else {
			options.put("workerType", workerType);
		}
		options.put("contractType", contractType);
		options.put("employmentType", employmentType);
		options.put("settlementType", settlementType);
		Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id, loginUnicodeId);
		Subscriber<HttpListResult<SortModel>> subscriber = new Subscriber<HttpListResult<SortModel>>() {
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opens when the subscription starts and is closed in either
				// onCompleted or onError.
				showDialog(ContactListActivity.this);
			}

			@Override
			public void onCompleted() {
				closeDialog();
			}

			@Override
			public void onError(Throwable e) {
				Log.d("fan", "onError() returned: " + e);
				closeDialog();
				Util.toast(context, "获取联系人失败，请检查网络");
			}

			@Override
			public void onNext(HttpListResult<SortModel> result) {
				// Status is compared as the string "200". Any other status only shows a toast and
				// leaves the lists as they were.
				if ("200".equals(result.getStatus())) {
					List<SortModel> data = result.getData();
					// The response is appended, not assigned, so a reload must clear modelBaseList
					// first, as the 201 result branch does.
					modelBaseList.addAll(data);
					modelList = filledData1(modelBaseList);
					// init runs after each successful response. It looks up the views, rebuilds
					// the adapter and replaces the click listeners.
					init();
				} else {
					Util.toast(context, "获取联系人失败");
				}
			}
		};
		// settlementType 1 or 2 uses getAllContactList1. Any other value, including the default 0,
		// uses getAllContactList with the same options and session map.
		if(1 == settlementType || 2 == settlementType){
			HttpMethods.getInstance().getAllContactList1(subscriber, options, sessionMap);
		}else{
			HttpMethods.getInstance().getAllContactList(subscriber, options, sessionMap);
		}

	}

	private void init() {
		sideBar = (SideBarView) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first row whose section matches the touched letter. A result of -1
				// means no row has that letter, so the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.sortListView);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(getApplication(), ((SortModel) adapter.getItem(position)).getWorkerName(),
						Toast.LENGTH_SHORT).show();
			}
		});

		// This comparator sort decides the order shown, after filledData1's natural-order sort.
		Collections.sort(modelList, pinyinComparator);

		adapter = new SortAdapter(this, modelList, 1, new MyItemClickPositionListener() {
			@Override
			public void onItemClick(int position) {

			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Reads from modelList by the clicked position. onActivityResult reassigns
				// modelList and hands that same list to updateListView.
				SortModel sortModel = modelList.get(position);
				RecordTemplate recordTemplate = sortModel.getRecordTemplate();
				String id = sortModel.getId();
				String workerName = sortModel.getWorkerName();
				String workerPhone = sortModel.getWorkerPhone();
				double noSettlementAmount = sortModel.getNoSettlementAmount();

				// In picker mode the contact goes back with result code 201, including its
				// unsettled amount and record template, and the screen closes.
				if (1 == type) {
					Intent intent = new Intent();
					intent.putExtra("name", workerName);
					intent.putExtra("phone", workerPhone);
					intent.putExtra("id", id);
					intent.putExtra("noSettlementAmount", noSettlementAmount);
					intent.putExtra("recordTemplate", recordTemplate);
					setResult(201, intent);
					finish();
				} else {
					// An entry with an empty id, such as one appended locally, shows a message
					// instead of opening the edit screen.
					if (!TextUtils.isEmpty(id)) {
						Intent intent = new Intent(context, AddContactInputActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("name", workerName);
						intent.putExtra("phone", workerPhone);
						intent.putExtra("type", 1);
						startActivity(intent);
					} else {
						Util.toast(context,"刚刚新增的暂不可删除或修改");
					}
				}


			}
		});
		sortListView.setAdapter(adapter);
	}

	@Override
	protected void setData() {
		TextView title = (TextView) findViewById(R.id.mTitle);
		title.setText(R.string.frequently_used_contacts);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.rl_input_add).setOnClickListener(this);
		findViewById(R.id.rl_add_from_contacts).setOnClickListener(this);
	}

	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setWorkerName(date[i]);
			String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Mutates the SortModel objects it is given by setting their pinyin name and head letter. It
	 * returns a new list holding those same objects, so modelBaseList and modelList share
	 * elements.
	 */
	private ArrayList<SortModel> filledData1(ArrayList<SortModel> contactList) {
		ArrayList<SortModel> mSortList = new ArrayList<>();

		for (int i = 0; i < contactList.size(); i++) {
			SortModel sortModel = contactList.get(i);
			String workerName = sortModel.getWorkerName();
			String pingYin = StringHelper.getPingYin(workerName);
			sortModel.setPinYinName(pingYin);
			String pinYinHeadChar = StringHelper.getHeadChar(pingYin);
			sortModel.setSortLetters(pinYinHeadChar);
			mSortList.add(sortModel);

		}
		// Uses SortModel's own ordering, so SortModel must be Comparable.
		Collections.sort(mSortList);
		return mSortList;

	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = modelList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : modelList) {
				String name = sortModel.getWorkerName();
				if (name.indexOf(filterStr.toString()) != -1 ||
						characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
		// Read on each click and forwarded to whichever add screen opens.
		int contractType = getIntent().getIntExtra("contractType",0);
		switch (v.getId()) {
		case R.id.rl_input_add:
			Intent intent = new Intent(context, AddContactInputActivity.class);
			intent.putExtra("contractType",contractType);
			startActivityForResult(intent, 200);
			break;
		case R.id.rl_add_from_contacts:
			Log.d("fan", "读取电话开始时间: "+Util.getFormatTime2(System.currentTimeMillis()));
			// The dialog request reports a single Boolean. Only when it is granted does the picker
			// open, with the current sorted contacts in the listBean extra.
			RxPermissions.getInstance(context)
					.request(Manifest.permission.READ_CONTACTS)
					.subscribe(new Action1<Boolean>() {
						@Override
						public void call(Boolean granted) {
							if (granted) {
								Log.d("fan", "开始时间前页面: "+Util.getFormatTime2(System.currentTimeMillis()));
								Intent intent = new Intent(context, AddContactFromContactsListActivity.class);
								intent.putExtra("contractType", contractType);
								intent.putParcelableArrayListExtra("listBean",modelList);
								startActivityForResult(intent, 200);
							} else {
								Toast.makeText(context, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG)
										.show();
							}
						}
					});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both add screens are started with request code 200, so resultCode alone tells an added
		// contact (200) from a reload request (201).
		if (200 == requestCode) {
			if (200 == resultCode) {
				SortModel content = data.getParcelableExtra("content");
				Log.d("fan", "content1: " + content);
				// The returned contact gets a new RecordTemplate, which the picker branch of the
				// row click handler passes back as recordTemplate.
				RecordTemplate recordTemplate = new RecordTemplate();
				content.setRecordTemplate(recordTemplate);
				String workerPhone1 = content.getWorkerPhone();
				boolean isHave = false;
				// Duplicates are found by exact phone-string equality against every stored entry.
				// For example, adding a second contact with phone "13800000000" when one already
				// has it only shows the toast.
				for (int i = 0; i < modelBaseList.size(); i++) {
					String workerPhone = modelBaseList.get(i).getWorkerPhone();
					if (workerPhone1.equals(workerPhone)) {
						isHave = true;
					}
				}
				if (isHave) {
					Util.toast(context,"该联系人已存在,请勿重复添加");
				} else {
					modelBaseList.add(content);
					// Re-deriving from the whole base list gives the new entry its pinyin letters
					// and its place in the order.
					modelList = filledData1(modelBaseList);
					adapter.updateListView(modelList);
				}
			} else if (201 == resultCode) {
				// Both lists are emptied before fetching, because onNext appends to modelBaseList.
				modelBaseList.clear();
				modelList.clear();
				getAllContactList();
			}
		}

	}
}
