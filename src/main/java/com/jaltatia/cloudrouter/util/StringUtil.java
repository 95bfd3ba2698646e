package com.jaltatia.cloudrouter.util;

import android.text.TextUtils;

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
}
