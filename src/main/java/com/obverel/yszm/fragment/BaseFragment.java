/*
 * Lazily creates one GifDialog per fragment and shows it. closeDialog hides it and drops the
 * reference, so the next showDialog builds a new one with the context given then.
 */
package com.obverel.yszm.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.obverel.yszm.dialog.GifDialog;

public class BaseFragment extends Fragment {
    public static final String TAG = "fan";
    private GifDialog gifDialog;

    public void showDialog(Context mContext){
        // While a dialog is held, later calls reuse it and ignore the new context.
        if (gifDialog == null){
            gifDialog = new GifDialog(mContext);
        }
        gifDialog.show();
    }

    public void closeDialog(){
        if (gifDialog!=null) {
            if (gifDialog.isShowing()){
                gifDialog.cancel();
                gifDialog.dismiss();
            }
                gifDialog = null;
        }
    }
}
