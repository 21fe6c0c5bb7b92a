/*
 * Stand-in for the StatusBarCompat library (com.githang:status-bar-compat), which no registry
 * here serves: only the member the app calls. It colours the status bar through the platform API.
 */
package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
