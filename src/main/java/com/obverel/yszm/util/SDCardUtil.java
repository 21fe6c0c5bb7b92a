/*
 * Checks that external storage is mounted, then creates the yszm/files or yszm/app directory under
 * its root. When storage is not mounted the directory methods return null, so callers must check
 * the result for null.
 */
package com.obverel.yszm.util;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {


    /*
    * 判断SD卡是否可用
    * */
    public static boolean checkSDCardAvailable() {
        // Only the exact MEDIA_MOUNTED state counts. A read-only mount reports a different state
        // and gives false.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 检查SD卡是否存在，然后创建目录文件
     */
    public static File createFilePath() {
        File path = null;
        if (checkSDCardAvailable()) {
            path = new File(Environment.getExternalStorageDirectory(),
                    "yszm/files");
            // The result of mkdirs is not checked, so the returned File may name a directory that
            // could not be created.
            if (!path.exists()) {
                path.mkdirs();
            }
        }
        return path;
    }

    /**
     * 检查SD卡是否存在，然后创建目录文件
     */
    public static File createUpdateAppPath() {

        // Same steps as createFilePath, but for the yszm/app directory, with the same null return
        // when storage is not mounted.
        File path = null;
        if (checkSDCardAvailable()) {
            path = new File(Environment.getExternalStorageDirectory(),
                    "yszm/app");
            if (!path.exists()) {
                path.mkdirs();
            }
        }
        return path;
    }
}
