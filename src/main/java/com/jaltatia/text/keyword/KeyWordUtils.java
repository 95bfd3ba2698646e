/*
 * Colours each case-insensitive occurrence of a keyword in a text, for highlighting search
 * results.
 */
package com.jaltatia.text.keyword;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/** Search-result highlighting. */
public class KeyWordUtils {

    /** [text] with every occurrence of [keyword] (any case) in [color]. */
    public static SpannableString matcherSearchKeyWord(int color, String text, String keyword) {
        // A null text becomes an empty SpannableString, so callers always get a non-null result.
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return result;
        }
        int length = keyword.length();
        int start = 0;
        // Scans left to right and jumps past each match, so matches never overlap; with text "aaa"
        // and keyword "aa", only 0–2 is coloured.
        while (start + length <= text.length()) {
            if (text.regionMatches(true, start, keyword, 0, length)) {
                int end = start + length;
                result.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            } else {
                start++;
            }
        }
        return result;
    }
}
