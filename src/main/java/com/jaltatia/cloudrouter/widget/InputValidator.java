package com.jaltatia.cloudrouter.widget;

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
}
