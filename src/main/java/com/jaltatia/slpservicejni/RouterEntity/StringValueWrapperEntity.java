package com.jaltatia.slpservicejni.RouterEntity;

/**
 * Carries a string result together with an error code. It adds a toString for logging.
 */
public class StringValueWrapperEntity {
    private String mStringValue;
    private int mErrorCode;

    public StringValueWrapperEntity(String stringValue, int errorCode) {
        mStringValue = stringValue;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getStringValue() {
        return mStringValue;
    }

    @Override
    public String toString() {
        // The value is wrapped in single quotes. For example, "abc" with code 0 gives
        // StringValueWrapperEntity{mStringValue='abc', mErrorCode=0}, and a null value prints as
        // 'null'.
        return "StringValueWrapperEntity{" +
                "mStringValue='" + mStringValue + '\'' +
                ", mErrorCode=" + mErrorCode +
                '}';
    }
}
