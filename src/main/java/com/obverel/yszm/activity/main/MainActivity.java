/*
 * Hosts the app's tabbed main screen: a NoScrollViewPager fed by MainAdapter, mirrored by a
 * TabLayout whose tabs use the adapter's custom views. The int field type is shared state. It
 * starts at 2 and is handed to the adapter when the pager is built. It is later overwritten either
 * by a Handler message with what == 1 or by an activity result whose request and result codes are
 * both 200. Back presses go through a two-press exit check.
 */
package com.obverel.yszm.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.adapter.MainAdapter;
import com.obverel.yszm.util.ActivityController;
import com.obverel.yszm.util.NavigationBarUtil;
import com.obverel.yszm.view.datepicker.NoScrollViewPager;

public class MainActivity extends BaseActivity {
	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private TextView tv_test;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		NavigationBarUtil.assistActivity(findViewById(R.id.activity_main));
		//实现沉浸式状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override protected void findViewById() {
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
	}

	@Override protected void getData() {
		String userName = getIntent().getStringExtra("userName");
		String password = getIntent().getStringExtra("password");
		// getData dereferences viewPager and tabLayout, so findViewById() must have run first;
		// type is passed by value, so the adapter gets whatever the field holds at this moment.
		final MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), this, type, handler);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setOffscreenPageLimit(5);

		// Custom views are attached only after setupWithViewPager, because the tabs exist only
		// once that call has built one per adapter page.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			View tabView = adapter.getTabView(i);
			tab.setCustomView(tabView);
		}
		// Opens on the second page (index 1), not the first.
		viewPager.setCurrentItem(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override public void onPageSelected(int position) {
			}

			@Override public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override protected void onResume() {
		super.onResume();
	}

	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what == 1 are handled; the new type is read from the message
			// Bundle under "type".
			if (1 == msg.what) {
				int type = msg.getData().getInt("type");
				MainActivity.this.type = type;
				Log.d("fan", "handler" + ",type: " + type);
				onResume();
			}
		}
	};

	@Override protected void setData() {

	}

	@Override protected void setOnClickListener() {

	}

	private int type = 2;

	//调用各fragment的activity的回调
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("fan", "requestCode: " + requestCode + "\n" + "resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// If the returned Intent has no "type" extra, getIntExtra falls back to 0.
		if (200 == requestCode && 200 == resultCode) {
			int type = data.getIntExtra("type", 0);
			Log.d("fan", "onActivityResult() returned: " + type);
			this.type = type;
			onResume();
		}
	}

	private long firstTime = 0;

	//再按一次退出程序
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// firstTime starts at 0, so the first press always shows the toast. Example: a press
			// at 10000 ms records firstTime; a second press at 11500 ms gives 1500, not over 2000,
			// so every activity finishes and the process exits; a second press at 12500 ms gives
			// 2500 and only restarts the window.
			if (System.currentTimeMillis() - firstTime > 2000) {
				Toast.makeText(this, R.string.click_double_login_out, Toast.LENGTH_SHORT).show();
				firstTime = System.currentTimeMillis();
			} else {
				ActivityController.finishAll();
				System.exit(0);
			}
			// A back key-down is reported as consumed in both branches, so the base class never
			// sees it.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
