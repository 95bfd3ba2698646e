/*
 * Pairs a CloudPropertyEntity with an integer error code so one returned object carries both.
 * Neither value is checked, and the entity is stored without a null test.
 */
package com.jaltatia.slpservicejni.RouterEntity;

public class CloudPropertyWrapperEntity {
    private CloudPropertyEntity mCloudPropertyEntity;
    private int mErrorCode;

    public CloudPropertyWrapperEntity(CloudPropertyEntity cloudPropertyEntity, int errorCode) {
        mCloudPropertyEntity = cloudPropertyEntity;
        mErrorCode = errorCode;
    }

    public CloudPropertyEntity getCloudPropertyEntity() {
        return mCloudPropertyEntity;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
