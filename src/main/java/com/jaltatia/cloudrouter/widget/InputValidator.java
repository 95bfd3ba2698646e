package com.jaltatia.cloudrouter.widget;

import android.text.InputFilter;
import android.util.Patterns;

/**
 * The check a TPCommonEditText runs on its text: null when the text passes, else a
 * ValidationResult with the error code and the message to show.
 */
public abstract class InputValidator {

    public abstract ValidationResult validate(TPCommonEditText editText, String input);

    public static class ValidationResult {
        public int code;
        public String message;
        /** A password check gives the password's strength level as its code. */
        public int securityLevel;

        public ValidationResult(int code, String message) {
            this.code = code;
            this.message = message;
            this.securityLevel = code;
        }
    }

    public static boolean isEmail(String account) {
        return account != null && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    /** A phone number as DialogUtil.checkPhoneNumber takes it. */
    public static boolean isPhoneNumber(String account) {
        return account != null && Patterns.PHONE.matcher(account.trim()).matches();
    }

    public static boolean isPhone(String account) {
        return isPhoneNumber(account);
    }

    public static InputFilter createLengthFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }
}
