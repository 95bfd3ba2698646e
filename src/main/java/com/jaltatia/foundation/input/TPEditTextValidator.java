package com.jaltatia.foundation.input;

/**
 * Checks the text of an input field; a null result counts as valid. The older name of
 * uifoundation.edittext.TPEditTextValidator, which TPCommonEditText runs.
 */
public interface TPEditTextValidator extends com.jaltatia.uifoundation.edittext.TPEditTextValidator {

    /** The verdict: a negative errorCode means invalid. */
    class SanityCheckResult extends com.jaltatia.tool.sanitycheck.SanityCheckResult {
        public SanityCheckResult(int errorCode, String errorMsg) {
            super(errorCode, errorMsg);
        }
    }
}
