/*
 * Shows an about screen with the installed version and, when the check-version view is tapped,
 * asks the server for the latest version. checkUpdate sends the key android_version with the
 * current version. A successful reply whose version compares higher opens a download dialog;
 * otherwise the user is told they already have the latest version. The dialog either opens the
 * download link in an external viewer or is dismissed.
 */
package com.obverel.yszm.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.VersionResponse;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_desc;
	private TextView tv_app_name;
	private TextView tv_version_code;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_company);
	}

	@Override protected void findViewById() {
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		tv_version_code = (TextView) findViewById(R.id.tv_version_code);
	}

	@Override protected void getData() {
		String version = Util.getVersion(this);
		tv_version_code.setText("当前版本：" + version);
	}

	@Override protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText("关于我们");
	}

	@Override protected void setOnClickListener() {
		findViewById(R.id.tv_check_version).setOnClickListener(this);
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_check_version:
			checkUpdate();
			break;
		}
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		Map<String, Object> options = new HashMap<>();
		options.put("paramKey", "android_version");
		// version is final so the subscriber can compare against the same string that was sent.
		final String version = Util.getVersion(this);
		options.put("nowVersion", version);

		Subscriber<VersionResponse> subscriber = new Subscriber<VersionResponse>() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				Util.toast(AboutUsActivity.this, "检查更新失败");
			}

			@Override public void onNext(VersionResponse response) {
				// Replies whose status is not "200" are ignored silently; request failures reach
				// onError and show a toast instead.
				if ("200".equals(response.getStatus())) {
					String serverVersion = response.getData().getParamValue();
					if (Util.compareVersion(serverVersion, version) > 0) {
						String isForce = response.getData().getIsForce(); //是否强制更新
						String url = response.getData().getUrl(); //下载链接

						// Both recognised isForce values open the same dialog, which receives the
						// flag; any other value shows nothing.
						if ("0".equals(isForce)) {
							showDownloadDialog(isForce, url);
						} else if ("1".equals(isForce)) {
							showDownloadDialog(isForce, url);
						}
					} else {
						Util.toast(AboutUsActivity.this, "已是最新版本");
					}
				}
			}
		};
		HttpMethods.getInstance().checkUpdate(subscriber, options);
	}

	/**
	 * 显示下载版本弹窗
	 *
	 * @param isForce
	 * @param url
	 */
	private void showDownloadDialog(final String isForce, final String url) {
		final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_version) {
			@Override public void findViewById() {

			}
		};
		baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
			@Override public void onCancelClick() {
				// Cancelling closes this screen only when isForce is "0"; for other values the
				// dialog is just dismissed and the screen stays open.
				if ("0".equals(isForce)) {
					AboutUsActivity.this.finish();
				}
				baseDialog.dismiss();
			}
		});
		baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
			@Override public void onConfirmClick() {
				// The link is Constants.VERSION_UPDATE followed by the server-supplied url, passed
				// through Util.server before parsing; the screen finishes right after handing the
				// Uri to ACTION_VIEW.
				Uri uri = Uri.parse(Util.server(Constants.VERSION_UPDATE + url));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				AboutUsActivity.this.finish();
			}
		});
		baseDialog.show();
	}
}
