/*
 * Base for the app's screens: on creation it tints the status bar white and registers the activity
 * with ActivityController. Its int-layout setContentView then drives a subclass through
 * findViewById, getData, setData and setOnClickListener in that order, so every hook runs after
 * the layout is inflated. It also keeps one lazily built GifDialog that showDialog and closeDialog
 * share.
 */
package com.obverel.yszm.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.obverel.yszm.R;
import com.obverel.yszm.dialog.GifDialog;
import com.obverel.yszm.util.ActivityController;

public abstract class BaseActivity extends AppCompatActivity {

    public TextView mTitle;
    public static final String TAG = "fan";

    private GifDialog gifDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ActivityController.addActivity(this);
    }

    /**
     * The hooks run only through this int-layout overload; other setContentView overloads are not
     * overridden and skip them.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        findViewById();
        getData();
        setData();
        setOnClickListener();
    }

    protected abstract void findViewById();

    protected abstract void getData();

    protected abstract void setData();

    protected abstract void setOnClickListener();

    /**
     * 返回
     * @param view
     */
    public void back(View view){
        finish();
    }

    public void showDialog(Context context) {
        // The dialog is built with the first context passed and reused on later calls until
        // closeDialog clears it.
        if (gifDialog == null) {
            gifDialog = new GifDialog(context);
        }
        gifDialog.show();
    }

    public void closeDialog() {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.cancel();
            gifDialog.dismiss();
        }
        // Clearing the field even when nothing was showing means the next showDialog builds a
        // fresh dialog with its new context.
        gifDialog = null;
    }

}
