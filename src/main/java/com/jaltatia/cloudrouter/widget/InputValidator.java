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

        public ValidationResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
