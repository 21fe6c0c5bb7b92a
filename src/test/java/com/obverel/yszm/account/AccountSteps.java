package com.obverel.yszm.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obverel.yszm.AppTestBase;
import com.obverel.yszm.R;
import com.obverel.yszm.dialog.BaseDialog;

import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** Steps the account tests share. */
abstract class AccountSteps extends AppTestBase {

    /** Thrown in place of leaving the process: the app calls System.exit on purpose. */
    static class Exit extends SecurityException {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the step and tells whether it asked to leave the process (System.exit). */
    @SuppressWarnings("removal")
    static boolean exits(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            step.run();
            return false;
        } catch (Exit e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The update dialog (a BaseDialog without the privacy text) if one shows. */
    static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BaseDialog && dialog.isShowing() && dialog.findViewById(R.id.text_view) == null) {
                return dialog;
            }
        }
        return null;
    }
}
