/*
 * Checks a TPCommonEditText's text; a negative errorCode marks failure.
 */
package com.jaltatia.uifoundation.edittext;

import com.jaltatia.tool.sanitycheck.SanityCheckResult;

public interface TPEditTextValidator {
    SanityCheckResult validate(TPCommonEditText tPCommonEditText, String str);
}
