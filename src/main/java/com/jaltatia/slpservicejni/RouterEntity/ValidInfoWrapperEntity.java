package com.jaltatia.slpservicejni.RouterEntity;

import java.util.ArrayList;

/**
 * Bundles a list of Integer values with a maximum count and an error code in one returned object.
 */
public class ValidInfoWrapperEntity {
    private ArrayList<Integer> mValidInfoList;
    /**
     * Stored exactly as passed and never compared with the list's size. The list is kept and
     * returned by reference.
     */
    private int mMaxNum;
    private int mErrorCode;

    public ValidInfoWrapperEntity(ArrayList<Integer> validInfoList, int maxNum, int errorCode) {
        mValidInfoList = validInfoList;
        mMaxNum = maxNum;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getMaxNum() {
        return mMaxNum;
    }

    public ArrayList<Integer> getValidInfoList() {
        return mValidInfoList;
    }
}
