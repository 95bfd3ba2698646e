/*
 * Static text helpers: reading a whole asset or file into a String, a case-insensitive contains
 * check, building a config key, and decorating strings with Android spans. The span helpers share
 * one pattern: start from the given SpannableString or, when old is null, a new one over the
 * parent text, find the first occurrence of the sub text with indexOf, and set a span over that
 * range with SPAN_EXCLUSIVE_EXCLUSIVE. When the sub text is absent they return the string
 * unchanged. The click helpers add a ClickableSpan and then pass the same string through the
 * matching setColorString overload.
 */
package com.jaltatia.text.string;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.jaltatia.log.TPLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import compat.ColorCompat;
import tracelog.MethodTrace;

/**
 * Holds only static methods and the log tag; no state is shared between calls.
 */
public class StringUtils {
    private static final String TAG = "StringUtils";

    /**
     * Decodes the stream as UTF-8 and joins lines with no separator, so "a\nb" comes back as "ab".
     * An IOException is logged and whatever was read before it is returned. The stream is not
     * closed here; callers close it.
     */
    private static String readStreamToString(InputStream inputStream) {
        MethodTrace.enter(455);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        try {
            line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
        } catch (IOException ex) {
            TPLog.e(TAG, ex.toString());
        }
        String result = builder.toString();
        MethodTrace.exit(455);
        return result;
    }

    /**
     * 判断一个字符串是否包含另一个子字符串，不区分大小写
     *
     * @param referenceStr     父字符串
     * @param subReferenceStr 子字符串
     * @return true:包含，false：不包含
     */
    public static boolean containsIgnoreCase(String referenceStr, String subReferenceStr) {
        MethodTrace.enter(431);
        // An empty or null referenceStr gives false without looking at the sub string; otherwise a
        // null subReferenceStr throws, and an empty one matches anything. Both sides are
        // lower-cased with the default locale, e.g. "Camera01" contains "CAM".
        boolean result = !TextUtils.isEmpty(referenceStr) && referenceStr.toLowerCase().contains(subReferenceStr.toLowerCase());
        MethodTrace.exit(431);
        return result;
    }

    /**
     * 生成设备特别配置key值
     *
     * @param prefix 前缀，如："plug/"
     * @param key 长key值，如："ULED_OPENSTATE"
     * @param id 如:"1", "2"
     *
     * @return  如："plug/ULED_OPENSTATE/1"
     */
    public static String generateSpecificDevConfigKeyWithPrefix(String prefix, String key, int id) {
        MethodTrace.enter(460);
        // No separator is added between prefix and key, so the prefix must carry its own trailing
        // "/": prefix "plug", key "A", id 3 gives "plugA/3".
        String result = prefix.concat(key).concat("/").concat(String.valueOf(id));
        MethodTrace.exit(460);
        return result;
    }

    /**
     * 获取assets下的文件内容
     *
     * @param context  环境变量context
     * @param fileName 文件路径和文件名
     * @return 文件内容
     */
    public static String getAssetsToString(Context context, String fileName) {
        // Returns "" when the asset cannot be opened or read, the same as for an empty asset, so
        // callers cannot tell the two apart.
        MethodTrace.enter(444);
        String result = "";
        try {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(fileName);
            result = readStreamToString(inputStream);
            // Closed here because readStreamToString leaves the stream open.
            inputStream.close();
        } catch (IOException ex) {
            TPLog.e(TAG, ex.toString());
        }
        MethodTrace.exit(444);
        return result;
    }

    /**
     * 获取文件内容
     *
     * @param filePath   文件路径
     * @return result    文件内容
     */
    public static String getFileToString(String filePath) {
        // Reads through readStreamToString, so line breaks are dropped here as well.
        MethodTrace.enter(439);
        String result = "";
        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            result = readStreamToString(inputStream);
            inputStream.close();
        } catch (FileNotFoundException ex) {
            TPLog.e(TAG, ex.toString());
        } catch (IOException ex) {
            TPLog.e(TAG, ex.toString());
        }
        MethodTrace.exit(439);
        return result;
    }

    /**
     * 获取下划线字符串
     *
     * @param string 字符串
     * @return {@link SpannableString}
     */
    public static SpannableString getUnderLineString(String string) {
        MethodTrace.enter(426);
        SpannableString spannable = new SpannableString(string);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MethodTrace.exit(426);
        return spannable;
    }


    /**
     * 加粗子字符串
     *
     * @param parentSrcId parentSrcId 父资源字符串id
     * @param subSrcId    subSrcId    子资源字符串id
     * @param context     上下文
     * @return 修改过的字符串spannableString
     */
    public static SpannableString setBoldString(int parentSrcId, int subSrcId, Context context) {
        MethodTrace.enter(408);
        SpannableString spannableString = new SpannableString(context.getString(parentSrcId));
        // Only the first occurrence is bolded: parent "OK, press OK" with sub "OK" bolds 0..2 and
        // leaves the second match plain. A sub string that is not found returns the parent text
        // with no span.
        int startIndex = context.getString(parentSrcId).indexOf(context.getString(subSrcId));
        if (startIndex == -1) {
            MethodTrace.exit(408);
            return spannableString;
        }
        int endIndex = startIndex + context.getString(subSrcId).length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MethodTrace.exit(408);
        return spannableString;
    }


    /**
     * 对多个子字符串设置同一样式
     *
     * @param parentSrcId parentSrcId 父资源字符串id
     * @param subSrcIds   subSrcIds    子资源字符串id列表
     * @param context     上下文
     * @return 修改过的字符串spannableString
     */
    public static SpannableString setBoldString(int parentSrcId, int[] subSrcIds, Context context) {
        MethodTrace.enter(421);
        SpannableString spannableString = new SpannableString(context.getString(parentSrcId));

        // Stops at the first zero id or the first sub string that is not found, so later ids are
        // ignored: for {a, 0, b} only a is bolded, and for {missing, a} nothing is.
        for (int subSrcId : subSrcIds) {
            if (subSrcId == 0) {
                break;
            }
            // Both strings are fetched again from resources on every pass; each id bolds only its
            // first occurrence in the parent.
            int startIndex = context.getString(parentSrcId).indexOf(context.getString(subSrcId));
            if (startIndex == -1) {
                break;
            }
            int endIndex = startIndex + context.getString(subSrcId).length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        MethodTrace.exit(421);
        return spannableString;
    }

    /**
     * 加了颜色的字符串
     *
     * @param parentSrcId parentSrcId 父资源字符串id
     * @param subSrcId    subSrcId    子资源字符串id
     * @param context     上下文
     * @param colorId     颜色id
     * @param old         被加颜色的字符串
     * @return 修改过的字符串spannableString
     */
    public static SpannableString setColorString(int parentSrcId, int subSrcId, Context context, int colorId, SpannableString old) {
        MethodTrace.enter(325);
        SpannableString spannableString;
        // When old is passed it is changed in place and returned; the range is still computed from
        // the parent resource, so old must hold that same text for the span to land on the sub
        // string.
        if (old == null) {
            spannableString = new SpannableString(context.getString(parentSrcId));
        } else {
            spannableString = old;
        }
        int startIndex = context.getString(parentSrcId).indexOf(context.getString(subSrcId));
        if (startIndex == -1) {
            MethodTrace.exit(325);
            return spannableString;
        }
        int endIndex = startIndex + context.getString(subSrcId).length();
        // The color id is resolved through ColorCompat with this context, and the span covers
        // [startIndex, startIndex + sub length).
        spannableString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(context, colorId)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MethodTrace.exit(325);
        return spannableString;
    }


    /**
     * 加了颜色的字符串
     *
     * @param parentStr 父字符串
     * @param subStr    子字符串
     * @param context   上下文
     * @param colorId   颜色id
     * @param old       被加颜色的字符串
     * @return 修改过的字符串SpannableString
     */
    public static SpannableString setColorString(Context context, String parentStr, String subStr, int colorId, SpannableString old) {
        MethodTrace.enter(331);
        SpannableString spannableString;
        if (old == null) {
            spannableString = new SpannableString(parentStr);
        } else {
            spannableString = old;
        }
        // The search runs on parentStr, not on old, so old must hold the same text here too.
        int startIndex = parentStr.indexOf(subStr);
        if (startIndex == -1) {
            MethodTrace.exit(331);
            return spannableString;
        }
        int endIndex = startIndex + subStr.length();
        spannableString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(context, colorId)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MethodTrace.exit(331);
        return spannableString;
    }

    /**
     * 加了颜色的字符串
     *
     * @param parentStr 父字符串
     * @param subStrs   子字符串列表
     * @param context   上下文
     * @param colorId   颜色id
     * @param old       被加颜色的字符串
     * @return 修改过的字符串SpannableString
     */
    public static SpannableString setColorString(Context context, String parentStr, List<String> subStrs, int colorId, SpannableString old) {
        MethodTrace.enter(338);
        SpannableString spannableString;
        if (old == null) {
            spannableString = new SpannableString(parentStr);
        } else {
            spannableString = old;
        }
        // Each entry colors its first occurrence; the loop breaks at the first entry not found, so
        // later entries stay plain even if present. An empty list returns the string untouched.
        for (String subStr : subStrs) {
            int startIndex = parentStr.indexOf(subStr);
            if (startIndex == -1) {
                break;
            }
            int endIndex = startIndex + subStr.length();
            // A new ForegroundColorSpan is made for each entry, since one span object can cover
            // only one range of a Spannable.
            spannableString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(context, colorId)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        MethodTrace.exit(338);
        return spannableString;
    }

    /**
     * 加了颜色的字符串
     *
     * @param parentSrcId parentSrcId 父资源字符串id
     * @param subSrcIds    subSrcIds   子资源字符串id列表
     * @param context      上下文
     * @param colorId      颜色id
     * @param old          被加颜色的字符串
     * @return 修改过的字符串spannableString
     */
    public static SpannableString setColorString(int parentSrcId, int[] subSrcIds, Context context, int colorId, SpannableString old) {
        MethodTrace.enter(383);
        SpannableString spannableString;
        if (old == null) {
            spannableString = new SpannableString(context.getString(parentSrcId));
        } else {
            spannableString = old;
        }
        // Same stopping rules as the bold array overload: a zero id or a missing sub string ends
        // the loop.
        for (int subSrcId : subSrcIds) {
            if (subSrcId == 0) {
                break;
            }
            int startIndex = context.getString(parentSrcId).indexOf(context.getString(subSrcId));
            if (startIndex == -1) {
                break;
            }
            int endIndex = startIndex + context.getString(subSrcId).length();
            spannableString.setSpan(new ForegroundColorSpan(ColorCompat.getColor(context, colorId)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        MethodTrace.exit(383);
        return spannableString;
    }

    /**
     * 设置可点击的字符串
     *
     * @param typefaceSpan typefaceSpan 可点击span
     * @param parentSrcId  parentSrcId 父资源字符串id
     * @param subSrcId     subSrcId    子资源字符串id
     * @param context      上下文
     * @param colorId      颜色id
     * @return 修改过的字符串spannableString
     */
    public static SpannableString setClickString(ClickableSpan typefaceSpan, int parentSrcId, int subSrcId, Context context, int colorId, SpannableString old) {
        MethodTrace.enter(391);
        SpannableString spannableString;
        if (old == null) {
            spannableString = new SpannableString(context.getString(parentSrcId));
        } else {
            spannableString = old;
        }
        int startIndex = context.getString(parentSrcId).indexOf(context.getString(subSrcId));
        // If the sub string is absent, neither the click span nor the color span is added.
        if (startIndex == -1) {
            MethodTrace.exit(391);
            return spannableString;
        }
        int endIndex = startIndex + context.getString(subSrcId).length();
        // The clickable span is set first, then setColorString with the same parent and sub ids
        // colors that same range; because spannableString is non-null it is reused rather than
        // rebuilt.
        spannableString.setSpan(typefaceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString result = setColorString(parentSrcId, subSrcId, context, colorId, spannableString);
        MethodTrace.exit(391);
        return result;
    }

    /**
     * 设置可点击的字符串
     *
     * @param typefaceSpan typefaceSpan 可点击span
     * @param parentStr    parentStr  父字符串
     * @param subStr       subStr    子字符串
     * @param context      上下文
     * @param colorId      颜色id
     * @return 修改过的字符串SpannableString
     */
    public static SpannableString setClickString(ClickableSpan typefaceSpan, String parentStr, String subStr, Context context, int colorId, SpannableString old) {
        MethodTrace.enter(405);
        SpannableString spannableString;
        if (old == null) {
            spannableString = new SpannableString(parentStr);
        } else {
            spannableString = old;
        }
        int startIndex = parentStr.indexOf(subStr);
        if (startIndex == -1) {
            MethodTrace.exit(405);
            return spannableString;
        }
        int endIndex = startIndex + subStr.length();
        // Same as the resource variant with plain strings: after the click span, the string
        // overload of setColorString colors the matched range.
        spannableString.setSpan(typefaceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString result = setColorString(context, parentStr, subStr, colorId, spannableString);
        MethodTrace.exit(405);
        return result;
    }

    /**
     * 图片字符串
     *
     * @param context   上下文
     * @param imageSpan imageSpan 图片
     * @param parentStr parentStr 父字符串
     * @param subSrcId  subSrcId  子资源字符串id
     * @return 修改过的字符串SpannableString
     */
    public static SpannableString setImageString(Context context, ImageSpan imageSpan, String parentStr, int subSrcId, SpannableString old) {
        MethodTrace.enter(399);
        SpannableString spannableString;
        if (old == null) {
            spannableString = new SpannableString(parentStr);
        } else {
            spannableString = old;
        }
        // The parent text is a plain string but the sub text comes from a resource; the ImageSpan
        // draws over the matched characters in place of that text.
        int startIndex = parentStr.indexOf(context.getString(subSrcId));
        if (startIndex == -1) {
            MethodTrace.exit(399);
            return spannableString;
        }
        int endIndex = startIndex + context.getString(subSrcId).length();
        // As in the other helpers, old must carry parentStr's text for this range to match.
        spannableString.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MethodTrace.exit(399);
        return spannableString;
    }
}
