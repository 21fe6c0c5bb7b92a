package com.obverel.yszm.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Marks a search key in a text.
 */
public class FindKeyUtil {

    /**
     * The text (HTML, as question texts are, shown as plain text) with every occurrence of key in
     * the given colour. A null text gives "".
     */
    public static SpannableString findSearch(int color, String html, String key) {
        String text = html == null ? null : Html.fromHtml(html).toString().trim();
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        if (text == null || TextUtils.isEmpty(key)) {
            return spannableString;
        }
        int start = text.indexOf(key);
        while (start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(key, start + key.length());
        }
        return spannableString;
    }
}
