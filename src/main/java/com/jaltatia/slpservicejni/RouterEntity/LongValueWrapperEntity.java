/*
 * Carries a long result together with an error code as one object. Both are stored as given and
 * read only through getters.
 */
package com.jaltatia.slpservicejni.RouterEntity;

public class LongValueWrapperEntity {
    private long mLongValue;
    private int mErrorCode;

    public LongValueWrapperEntity(long longValue, int errorCode) {
        mLongValue = longValue;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getLongValue() {
        return mLongValue;
    }
}
