/*
 * DigitsKeyListener variant that restricts typing to the characters of the supplied string and
 * reports the input type chosen at construction instead of deriving one.
 */
package com.jaltatia.uifoundation.edittext;

import android.text.method.DigitsKeyListener;

import tracelog.MethodTrace;

class InputTypeDigitsKeyListener extends DigitsKeyListener {

    private final TPRightEnterEditTextCombine combine;
    private final int inputType;
    private final String digits;

    public InputTypeDigitsKeyListener(TPRightEnterEditTextCombine combine, int inputType, String digits) {
        this.combine = combine;
        this.inputType = inputType;
        this.digits = digits;
        MethodTrace.enter(3025);
        MethodTrace.exit(3025);
    }

    @Override
    public char[] getAcceptedChars() {
        MethodTrace.enter(3026);
        // The string is split anew on every call and must not be null when the field queries it.
        char[] as = digits.toCharArray();
        MethodTrace.exit(3026);
        return as;
    }

    @Override
    public int getInputType() {
        return inputType;
    }
}
