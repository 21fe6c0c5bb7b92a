package com.obverel.yszm.sqlit;

import android.content.Context;

/**
 * Hands out the one DatabaseHelper of the application, so the main thread and the loader threads
 * share the same helper (and its cached connection) for qg_db.
 */
public class SQLitManager {

    private static DatabaseHelper instance;
    private static Context appContext;

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A new application (a new process) gets its own helper.
        if (instance == null || appContext != application) {
            appContext = application;
            instance = new DatabaseHelper(application);
        }
        return instance;
    }
}
