/*
 * Carries an int result together with an error code as one object. Both are stored as given and
 * read only through getters.
 */
package com.jaltatia.slpservicejni.RouterEntity;

public class IntValueWrapperEntity {
    private int mIntValue;
    private int mErrorCode;

    public IntValueWrapperEntity(int intValue, int errorCode) {
        mIntValue = intValue;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getIntValue() {
        return mIntValue;
    }
}
