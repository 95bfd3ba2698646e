package com.jaltatia.foundation.input;

import com.jaltatia.uifoundation.edittext.TPCommonEditText;

/** Checks the text of an input field; a null result counts as valid. */
public interface TPEditTextValidator {
    SanityCheckResult validate(TPCommonEditText editText, String text);

    /** The verdict: a negative errorCode means invalid. */
    class SanityCheckResult extends com.jaltatia.tool.sanitycheck.SanityCheckResult {
        public SanityCheckResult(int errorCode, String errorMsg) {
            super(errorCode, errorMsg);
        }
    }
}
