/*
 * Holds one cloud property descriptor. The constructor copies thirteen values in, and each of the
 * thirteen getters returns one of them unchanged. There are no setters.
 */
package com.jaltatia.slpservicejni.RouterEntity;

public class CloudPropertyEntity {
    private String mId;
    private String mDisplayName;
    private int mAccess;
    private int mType;
    private int mOutputMode;
    private int mInputMode;
    private int mSubType;
    private int mMin;
    private int mMax;
    private int mBigDataType;
    /**
     * Both arrays are stored and returned by reference, so changes made through either getter
     * alter this entity's contents.
     */
    private String[] mValueDisplayName;
    private String[] mValueName;
    private int mIfMultiInstance;

    /**
     * There are thirteen positional parameters, mostly int, so swapped arguments still compile.
     * Nothing relates min to max or the two arrays' lengths, and every value is kept exactly as
     * passed.
     */
    public CloudPropertyEntity(String id, String displayName, int access, int type, int outputMode, int inputMode, int subType, int min, int max, int bigDataType, String[] valueDisplayName, String[] valueName, int ifMultiInstance) {
        mId = id;
        mDisplayName = displayName;
        mAccess = access;
        mType = type;
        mOutputMode = outputMode;
        mInputMode = inputMode;
        mSubType = subType;
        mMin = min;
        mMax = max;
        mBigDataType = bigDataType;
        mValueDisplayName = valueDisplayName;
        mValueName = valueName;
        mIfMultiInstance = ifMultiInstance;
    }

    public int getAccess() {
        return mAccess;
    }

    public int getBigDataType() {
        return mBigDataType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getId() {
        return mId;
    }

    public int getIfMultiInstance() {
        return mIfMultiInstance;
    }

    public int getInputMode() {
        return mInputMode;
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public int getOutputMode() {
        return mOutputMode;
    }

    public int getSubType() {
        return mSubType;
    }

    public int getType() {
        return mType;
    }

    public String[] getValueDisplayName() {
        return mValueDisplayName;
    }

    public String[] getValueName() {
        return mValueName;
    }
}
