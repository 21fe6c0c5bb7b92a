/*
 * Bottom-sheet dialog that offers the gallery, the camera or cancel as the source of a photo. All
 * three text views send their clicks to onClick, which closes the dialog and then tells the
 * listener which source was picked. Cancel matches no case, so it only closes the dialog.
 */
package com.obverel.yszm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obverel.yszm.R;

/**
 * 选择头像来源：相册或拍照
 */
public class ChoosePhotoDialog extends Dialog implements View.OnClickListener {
    private ChooseListener listener;

    public ChoosePhotoDialog(Context context, ChooseListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which search it.
        setContentView(R.layout.dialog_choose_photo);
        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom of the screen and stretches it across the full
            // width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, so the picker or camera opens with the
        // dialog already gone.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_gallery:
                listener.chooseGallery();
                break;
            case R.id.tv_camera:
                listener.chooseCamera();
                break;
        }
    }

    /**
     * The listener gets one call per pick, and no call when the user cancels.
     */
    public interface ChooseListener {
        void chooseGallery();

        void chooseCamera();
    }
}
