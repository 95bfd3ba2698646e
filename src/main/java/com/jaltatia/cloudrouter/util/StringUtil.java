package com.jaltatia.cloudrouter.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

import app.core.AppContext;

/**
 * Text helpers of the router client: null-safe comparisons, address formatting and the message
 * that the router library gives for an error code.
 */
public class StringUtil {
    /** Password strength levels that a password row shows (weak, middle, strong); unchanged keeps the bar as it is. */
    public static final int PASSWORD_LEVEL_UNCHANGED = -1;
    public static final int PASSWORD_LEVEL_WEAK = 1;
    public static final int PASSWORD_LEVEL_MIDDLE = 2;
    public static final int PASSWORD_LEVEL_STRONG = 3;
    /** Out of the allowed length: the strength bar hides and the field's error shows. */
    public static final int PASSWORD_LEVEL_TOO_SHORT = -2;
    public static final int PASSWORD_LEVEL_TOO_LONG = -3;
    /** No strength to show: the bar hides (an empty or rejected password). */
    public static final int PASSWORD_LEVEL_NONE = 0;

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /** Equal texts, null equal to null. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Same MAC or name, case ignored; null matches nothing. */
    public static boolean isSame(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    /** A MAC in the 00-11-22-AA-BB-CC form, whatever separators and case it came in. */
    public static String formatMac(String mac) {
        if (mac == null) return null;
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (hex.length() != 12) return mac;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) sb.append('-');
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /** Dotted quad of an address held little-endian, as WifiInfo gives it. */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** The app's string resource formatted with the given values. */
    public static String format(int resId, Object... args) {
        return AppContext.getContext().getString(resId, args);
    }

    /** The router library's message for an error code, or the code itself when it has none. */
    public static String getErrorMessage(int errorCode) {
        StringValueWrapperEntity message = AppContext.getRouterComm().appGetMessageFromErrorCodeNative(errorCode);
        if (message != null && message.getStringValue() != null && !message.getStringValue().isEmpty()) {
            return message.getStringValue();
        }
        return String.valueOf(errorCode);
    }

    /** The app's string resource. */
    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static String getErrorText(int errorCode) {
        return getErrorMessage(errorCode);
    }

    /**
     * A password's strength level by the kinds of characters in it (digits, letters, others):
     * one kind is weak, two middle, three strong; shorter than minLength is weak, and two kinds
     * from strongLength characters on are strong.
     */
    public static int getPasswordStrength(String password, int minLength, int strongLength) {
        if (password == null || password.length() < minLength) {
            return PASSWORD_LEVEL_WEAK;
        }
        boolean digit = false, letter = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) digit = true;
            else if (Character.isLetter(c)) letter = true;
            else other = true;
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        if (kinds == 3 || (kinds == 2 && password.length() >= strongLength)) {
            return PASSWORD_LEVEL_STRONG;
        }
        return kinds == 2 ? PASSWORD_LEVEL_MIDDLE : PASSWORD_LEVEL_WEAK;
    }

    /** Only spaces (or nothing): a name the router would show as blank. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A field the user left empty. */
    public static boolean isEditorEmpty(TextView editor) {
        return editor == null || TextUtils.isEmpty(editor.getText());
    }

    /**
     * Characters outside printable ASCII (other scripts, emoji): some devices do not show or join
     * an SSID that holds them, so the screens warn before they set it.
     */
    public static boolean hasSpecialChar(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c > 0x7e) return true;
        }
        return false;
    }

    /** Wrapped in double quotes, as WifiInfo.getSSID() gives a network's name. */
    public static boolean isQuoted(String s) {
        return s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"");
    }

    /**
     * Same network name. A flag says that its SSID is given as WifiInfo gives it (in quotes): the
     * quotes are taken off before the names are compared (SSIDs are case-sensitive).
     */
    public static boolean isSameSsid(String ssid, String other, boolean ssidQuoted, boolean otherQuoted) {
        if (ssid == null || other == null) return false;
        if (ssidQuoted && isQuoted(ssid)) ssid = ssid.substring(1, ssid.length() - 1);
        if (otherQuoted && isQuoted(other)) other = other.substring(1, other.length() - 1);
        return ssid.equals(other);
    }

    /** An IPv4 address in dotted form, each part 0-255. */
    public static boolean isIpFormat(String s) {
        if (s == null || !s.matches("\\d{1,3}(\\.\\d{1,3}){3}")) return false;
        for (String part : s.split("\\.")) {
            if (Integer.parseInt(part) > 255) return false;
        }
        return true;
    }

    /** Text as the router keeps it in a name (URL-encoded UTF-8); decode undoes it. */
    public static String encode(String text) {
        try {
            return text == null ? "" : java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decode(String text) {
        try {
            return text == null ? "" : java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** A link with the characters a URL may not hold (spaces, non-ASCII) escaped; its separators stay. */
    public static String encodeUrl(String url) {
        return url == null ? null : android.net.Uri.encode(url, ":/?#[]@!$&'()*+,;=%~-._");
    }

    /** A time in seconds as "[N d ]H:MM:SS" (the WAN's time online). */
    public static String formatDuration(int seconds) {
        int days = seconds / 86400;
        String time = String.format(java.util.Locale.US, "%d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + " d " + time : time;
    }

    /** A firmware version as the screens show it: the number before the build text ("1.0.2 Build 20190101" gives "1.0.2"). */
    public static String formatVersion(String version) {
        if (version == null) return "";
        String trimmed = version.trim();
        int space = trimmed.indexOf(' ');
        return space > 0 ? trimmed.substring(0, space) : trimmed;
    }

    /** The text with the characters from start to end in the colour. */
    public static CharSequence highlight(String text, int start, int end, int color) {
        android.text.SpannableString spannable = new android.text.SpannableString(text);
        spannable.setSpan(new android.text.style.ForegroundColorSpan(color), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** No address was given: empty, blank or 0.0.0.0. */
    public static boolean isEmptyIp(String ip) {
        return ip == null || ip.trim().isEmpty() || "0.0.0.0".equals(ip.trim());
    }
}
