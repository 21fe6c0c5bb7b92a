package com.obverel.yszm.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that logout and leaving the app can close them all, and the study
 * screens so that choosing a bank can close the ones opened before.
 */
public class ActivityController {
    private static final List<Activity> activities = new ArrayList<>();
    private static final List<Activity> studyActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void addStudyActivity(Activity activity) {
        studyActivities.add(activity);
    }

    public static void finishAll() {
        finish(activities);
    }

    public static void finishAllStudy() {
        finish(studyActivities);
    }

    private static void finish(List<Activity> list) {
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
