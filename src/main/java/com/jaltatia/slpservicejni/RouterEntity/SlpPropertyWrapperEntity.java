package com.jaltatia.slpservicejni.RouterEntity;

/**
 * Pairs an SlpPropertyEntity with an integer error code in one returned object. The entity is
 * stored without any null check.
 */
public class SlpPropertyWrapperEntity {
    private SlpPropertyEntity mSlpPropertyEntity;
    private int mErrorCode;

    public SlpPropertyWrapperEntity(SlpPropertyEntity slpPropertyEntity, int errorCode) {
        mSlpPropertyEntity = slpPropertyEntity;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public SlpPropertyEntity getSlpPropertyEntity() {
        return mSlpPropertyEntity;
    }
}
