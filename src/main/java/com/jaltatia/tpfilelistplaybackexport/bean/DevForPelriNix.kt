/*
 * Declares the accessors a device object must supply: string and numeric identifiers, the cloud
 * channel id, the device subtype, a family face maximum count and a set of Boolean support flags.
 * It holds no state or logic of its own.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

interface DevForPelriNix {

    fun getDevId(): String

    fun getCloudDeviceId(): String

    fun getCloudChannelId(): Int

    fun isSupportFaceUpload(): Boolean

    fun isSupportPelriNix(): Boolean

    fun isSupportFaceCapture(): Boolean

    fun isOthers(): Boolean

    fun getDeviceId(): Long

    fun getFamilyFaceMaxNum(): Int

    fun getDevSubType(): Int

    fun isSmartLock(): Boolean

    fun isSupportFaceComparison(): Boolean

    fun isSupportFaceCombine(): Boolean

    fun isRecordPlanEnable(): Boolean

    fun isSupportCloudPelriNix(): Boolean

    fun isSupportFamilyFaceMaxNum(): Boolean

    fun isSupportPeoplePhotoAlbum(): Boolean

    fun isSupportPeopleVisitFollow(): Boolean

}
