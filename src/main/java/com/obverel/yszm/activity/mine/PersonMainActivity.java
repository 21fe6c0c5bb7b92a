/*
 * Shows the user's name, gender and phone number from local storage and lets each one be edited.
 * Name and phone open separate edit screens with request code 200 and the current text as an
 * extra. The result code tells which screen answered, 201 for a nickname and 200 for a phone
 * number, and the returned extra replaces the displayed text. Gender is picked in a bottom popup
 * that reports back through the handler, and the window behind it is dimmed until the popup is
 * dismissed.
 */
package com.obverel.yszm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.base.BaseActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.util.Util;
import com.obverel.yszm.view.popupwindow.BottomPopupWindow;

public class PersonMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_gender, tv_name, tv_phone_number;

    /**
     * Receives the popup's choice: a message with what equal to 1 carries the chosen gender text
     * under the gender key, and that text is shown as-is; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    final String gender = msg.getData().getString("gender");
                    tv_gender.setText(gender);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_main);
    }

    @Override
    protected void findViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
    }

    @Override
    protected void getData() {
        tv_name.setText(Util.getString(this, Constants.USER_NAME));
        tv_phone_number.setText(Util.getString(this, Constants.PHONE_NUMBER));
        final String gender1 = Util.getString(this, Constants.GENDER);
        // A stored gender of 1 shows the female label; any other value, including an empty one,
        // shows the male label.
        tv_gender.setText("1".equals(gender1) ? "女" : "男");

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.person_main);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.iv_head).setOnClickListener(this);
        findViewById(R.id.rl_phone_number).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gender:
                showPopupWindow();
                break;
            case R.id.rl_name:
                final Intent intent = new Intent(PersonMainActivity.this, ModifyNickNameActivity.class);
                final String nickname = tv_name.getText().toString().trim();
                intent.putExtra("nickname", nickname);
                startActivityForResult(intent, 200);
                break;
            case R.id.iv_head:
                break;
            case R.id.rl_phone_number:
                final Intent intent2 = new Intent(PersonMainActivity.this, ModifyPhoneNumberActivity.class);
                final String phone = tv_phone_number.getText().toString().trim();
                intent2.putExtra("phone", phone);
                startActivityForResult(intent2, 200);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both edit screens share request code 200, so only the result code separates them. A back
        // press returns a code that falls to the default case, so data is only read for 200 and
        // 201.
        if (200 == requestCode) {
            switch (resultCode) {

                case 201:
                    final String nickname = data.getStringExtra("nickname");
                    // A missing or empty extra becomes an empty string.
                    tv_name.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
                    break;
                case 200:

                    final String phone = data.getStringExtra("phone");
                    tv_phone_number.setText(TextUtils.isEmpty(phone) ? "" : phone);
                    break;
                default:
                    break;
            }

        }
    }

    private void showPopupWindow() {
        // The popup receives the current gender text and the handler, and it uses the handler to
        // report the new choice.
        final BottomPopupWindow popupWindow = new BottomPopupWindow(this, tv_gender.getText().toString(), handler);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv_name, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Window alpha drops to 0.7 while the popup is open. The same params object is restored to
        // 1.0 in the dismiss listener, so the screen returns to full brightness however the popup
        // closes.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });


    }
}
