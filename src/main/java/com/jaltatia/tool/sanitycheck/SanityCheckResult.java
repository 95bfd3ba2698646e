package com.jaltatia.tool.sanitycheck;

/** The verdict of an input check: a negative errorCode means invalid, errorMsg says why. */
public class SanityCheckResult {
    public int errorCode;
    public String errorMsg;

    public SanityCheckResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
