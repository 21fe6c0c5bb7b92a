package com.obverel.yszm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.obverel.yszm.R;

/**
 * The loading indicator shown while a request runs.
 */
public class GifDialog extends Dialog {

    public GifDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
