/*
 * Keeps a static reference to the running application so other code can reach it through
 * getInstance. On creation it initialises both image libraries with default settings. It also
 * opens a private preferences file named "file", used as a map from an id to a downloaded file
 * path. getInstance returns null until onCreate has run.
 */
package com.obverel.yszm.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;
    private SharedPreferences sp2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(BaseApplication.this));
        Fresco.initialize(this);
        sp2 = getSharedPreferences("file", Context.MODE_PRIVATE);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public String getDownFile(String id) {
        // An id with no stored path yields an empty string, never null.
        String path = sp2.getString(id, "");
        return path;
    }

    public void setDownFile(String id, String downFile) {
        // commit writes synchronously on the calling thread before it returns.
        sp2.edit().putString(id, downFile).commit();
    }
}
