/*
 * Static helpers with no state of their own. Stored values live in one private preferences file;
 * reads return "" or 0 when a key is absent, and writes commit synchronously. Session maps for
 * requests are built from those stored values, so login must store the user, session and login ids
 * before getSessionMap3 returns non-empty values. Dates are formatted and parsed per call in the
 * device's time zone, and 0 (the epoch) stands for a failed parse.
 */
package com.obverel.yszm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obverel.yszm.base.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide helpers: the preferences every screen reads, the request headers, toasts, keyboard,
 * and the date formats the screens show and send.
 */
public class Util {

    private static final String PREFS = "yszm";
    /**
     * The one setting that points the app at another server: a base such as
     * "http://127.0.0.1:8080/". When it is set, {@link #server(String)} puts it in place of the
     * scheme and host of the fixed addresses; unset, they stay as written.
     */
    public static final String SERVER_PROPERTY = "yszm.server";

    public static String server(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return path < 0 ? url : (base.endsWith("/") ? base : base + "/") + url.substring(path + 1);
    }

    /**
     * Every helper shares this one private file, so clear removes every stored key, the session
     * ids included.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "" rather than null; a key stored as an int makes SharedPreferences
     * throw ClassCastException.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * commit blocks until the write is done, so the value is stored by the time the call returns.
     */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null arguments become "", so every map carries all three keys.
     */
    public static Map<String, Object> getSessionMap(String userId, String sessionId, String loginUnicodeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId == null ? "" : userId);
        map.put("sessionId", sessionId == null ? "" : sessionId);
        map.put("loginUnicodeId", loginUnicodeId == null ? "" : loginUnicodeId);
        return map;
    }

    /**
     * The session and login ids come from preferences and are "" when never stored.
     */
    public static Map<String, Object> getSessionMap1(Context context, String userId) {
        return getSessionMap(userId, getString(context, Constants.SESSION_ID), getString(context, Constants.LOGIN_UNICODE_ID));
    }

    /**
     * Reads the user id from preferences as well; when nothing is stored, all three values are "".
     */
    public static Map<String, Object> getSessionMap3(Context context) {
        return getSessionMap1(context, getString(context, Constants.USER_ID));
    }

    public static boolean showLog() {
        return Constants.SHOW_LOG;
    }

    public static boolean showAnswer() {
        return Constants.SHOW_ANSWER;
    }

    public static boolean isLogin() {
        return Constants.IS_LOGIN;
    }

    /**
     * The versionName of this package; "" only when the package lookup fails.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void onError(Context context, Throwable e) {
        toast(context, "网络异常，请稍后重试");
    }

    public static void setUnderLine(TextView textView) {
        // setFlags replaces all the paint's flags, anti-alias among them, which is why
        // anti-aliasing is switched back on next.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public static void hideInputManager(Context context, View view) {
        // Hides the keyboard through the view's window token; a null view or a missing service
        // does nothing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The field must be focusable and focused before showSoftInput, which does nothing for a
        // view without focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static int getStatusHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; returns 0 when the resource
        // is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 301 px at density 2.0 gives
        // 150.5 + 0.5 = 151.
        return (int) (px / scale + 0.5f);
    }

    public static void setStringColor(String text, int color, int start, int end, TextView textView) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text, or setSpan throws IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public static void showSimpleDraweeView(Context context, SimpleDraweeView view) {
        view.getHierarchy().setFailureImage(com.obverel.yszm.R.mipmap.ic_head_small);
        view.getHierarchy().setPlaceholderImage(com.obverel.yszm.R.mipmap.ic_head_small);
    }

    public static void callPhone(String phone, Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDPath() {
        return isExitsSdcard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }

    /**
     * The coloured question-type prefix that the question screens put before the question text
     * and pass to Html.fromHtml.
     */
    public static StringBuilder setQuestionType1(String typeName, int moduleType) {
        // Returned as a builder so the caller can append the question text after the trailing
        // space.
        StringBuilder builder = new StringBuilder();
        builder.append("<font color=\"#2F80ED\">[").append(typeName).append("]</font> ");
        return builder;
    }

    /** a / b with up to two decimals, trailing zeros dropped. */
    public static String deciMal(int a, int b) {
        // Guards the division, which would otherwise throw ArithmeticException.
        if (b == 0) {
            return "0";
        }
        // Rounds half up to two places, then trims zeros. 1/3 gives "0.33" and 1/2 gives "0.5".
        // 20/2 gives 10.00, which stripTrailingZeros turns into 1E+1 and toPlainString prints as
        // "10".
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String format(String pattern, long time) {
        // Creates a new SimpleDateFormat on each call because the class is not thread-safe; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getFormatTime1(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getFormatTime2(long time) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", time);
    }

    public static long getFormatTime4(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Text that does not match the pattern gives 0, the epoch, instead of an error.
            return 0;
        }
    }

    public static String getFormatTime5() {
        return format("yyyy", System.currentTimeMillis());
    }

    public static String getFormatTime6(long time) {
        return format("yyyy", time);
    }

    public static String getFormatTime7(Date date) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date);
    }

    public static String getFormatTime8() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** The day of the month, as the calendar cells show it. */
    public static String getFormatTime9(long time) {
        return format("d", time);
    }

    public static String getFormatTime10(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getFormatTime12(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    private static String addMonth(String date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getFormatTime4(date, "yyyy-MM-dd"));
        // Calendar clamps the day when the target month is shorter, so the 31st plus one month
        // lands on that month's last day. A date that cannot be parsed starts from the epoch.
        calendar.add(Calendar.MONTH, months);
        return getFormatTime1(calendar.getTimeInMillis());
    }

    public static String dateAddMonth(String date) {
        return addMonth(date, 1);
    }

    public static String dateMinusMonth(String date) {
        return addMonth(date, -1);
    }

    /** How long ago {@code then} was, seen from {@code now}. */
    public static String formatTime(long then, long now) {
        // Counts whole minutes, truncated; a then later than now gives a negative count and so
        // "刚刚".
        long minutes = (now - then) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Hours and days also truncate: 90 minutes gives "1小时前" and 3000 minutes gives "2天前".
            return minutes / 60 + "小时前";
        } else if (minutes < 30L * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return getFormatTime1(then);
    }

    /** A duration in seconds as hours and minutes. */
    public static String FormatSecondTime14(long seconds) {
        long hours = seconds / 3600;
        // Leftover seconds are dropped: 3725 gives "1小时2分钟" and 59 gives "0分钟".
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /**
     * Compares dotted versions part by part, all-digit parts as numbers ("1.10" is above "1.9");
     * a missing part counts as 0.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int k = 0; k < Math.max(pa.length, pb.length); k++) {
            // A side with fewer parts is padded with "0", so "1.2" equals "1.2.0", and "2.0.1" is
            // above "2.0".
            String sa = k < pa.length ? pa[k].trim() : "0";
            String sb = k < pb.length ? pb[k].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                // A part that is not all digits, or is empty as in "1..2", falls back to
                // String.compareTo, so such parts compare character by character.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** A duration in seconds as HH:mm:ss. */
    public static String FormatSecondTime12(int seconds) {
        // 3725 gives "01:02:05"; %02d only pads, so 100 hours or more print with three digits.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
