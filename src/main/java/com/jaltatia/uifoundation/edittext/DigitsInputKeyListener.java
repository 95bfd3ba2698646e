/*
 * Key listener that accepts only the characters of a given string and reports a fixed input type
 * to the field it is attached to.
 */
package com.jaltatia.uifoundation.edittext;

import android.text.method.DigitsKeyListener;

import tracelog.MethodTrace;

class DigitsInputKeyListener extends DigitsKeyListener {
    private final TPRightEnterEditTextCombine combine;
    private final int inputType;
    private final String digits;

    public DigitsInputKeyListener(TPRightEnterEditTextCombine combine, int inputType, String digits) {
        this.combine = combine;
        this.inputType = inputType;
        this.digits = digits;
        MethodTrace.enter(3039);
        MethodTrace.exit(3039);
    }

    @Override
    public char[] getAcceptedChars() {
        MethodTrace.enter(3040);
        // The array is rebuilt from the string on each call, so digits must be non-null by the
        // time the field asks for accepted characters.
        char[] as = digits.toCharArray();
        MethodTrace.exit(3040);
        return as;
    }

    @Override
    public int getInputType() {
        return inputType;
    }
}
