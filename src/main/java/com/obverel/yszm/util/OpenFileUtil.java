package com.obverel.yszm.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in whatever app on the device views its type.
 */
public class OpenFileUtil {

    /** The app's FileProvider (see the manifest), which shares files from Android 7 on. */
    public static final String AUTHORITY = "com.obverel.yszm.FileProvider";

    /**
     * Starts an ACTION_VIEW intent for the file, typed by its extension. type 1 opens the viewer
     * in a new task. Returns false when the file is missing or no app views it.
     */
    public static boolean openFile(File file, Context context, int type) {
        if (file == null || !file.isFile()) {
            Util.toast(context, "文件不存在");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (1 == type) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file.getName()));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Util.toast(context, "没有可以打开该文件的应用");
            return false;
        }
    }

    /**
     * The MIME type of a file name's extension; any type when it has none or it is unknown.
     */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
