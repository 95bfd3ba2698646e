/*
 * Wraps one DeviceBean for the DevForPelriNix contract without copying anything out of it: each
 * getter reads dev when called, so later changes to that bean show through the same wrapper. The
 * channel id is the only value held outside dev. getCloudChannelId is also the only override that
 * neither reads dev nor brackets its work with MethodTrace enter and exit calls.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.tpfilelistplaybackexport.bean.DevForPelriNix
import tracelog.MethodTrace

/**
 * Exposes a DeviceBean and a cloud channel id to the face gallery as DevForPelriNix; every
 * member except getCloudChannelId reads dev directly.
 */
class PelriNixDevice(@JvmField val dev: DeviceBean, @JvmField val cloudChannelId: Int) : DevForPelriNix {
    /**
     * Only traces; dev and cloudChannelId are stored as given, so a negative id survives
     * construction and is corrected only when read through getCloudChannelId.
     */
    init {
        MethodTrace.enter(23560)
        MethodTrace.exit(23560)
    }

    /**
     * Two different ids are exposed: this Long comes from dev.deviceID, while getDevId returns the
     * String dev.devID and getCloudDeviceId returns the String dev.cloudDeviceID.
     */
    override fun getDeviceId(): Long {
        MethodTrace.enter(23590)
        val deviceId = dev.deviceID
        MethodTrace.exit(23590)
        return deviceId
    }
    override fun getCloudDeviceId(): String {
        MethodTrace.enter(23592)
        val cloudDeviceID = dev.cloudDeviceID
        MethodTrace.exit(23592)
        return cloudDeviceID
    }
    /**
     * Cloud support is a separate flag from isSupportPelriNix; the two are read from different
     * DeviceBean properties, and neither is derived from the other here.
     */
    override fun isSupportCloudPelriNix(): Boolean {
        MethodTrace.enter(23569)
        val isSupportCloudPelriNix = dev.isSupportCloudPelriNix
        MethodTrace.exit(23569)
        return isSupportCloudPelriNix
    }

    /**
     * Example: built with -1 it returns 0, and built with 3 it returns 3; the public field still
     * holds -1, so code reading cloudChannelId directly skips this clamp.
     */
    override fun getCloudChannelId(): Int {
        // Negative channel ids fall back to channel 0
        return if (cloudChannelId < 0) 0 else cloudChannelId
    }

    override fun isSupportPelriNix(): Boolean {
        MethodTrace.enter(23565)
        val isSupportPelriNix = dev.isSupportPelriNix
        MethodTrace.exit(23565)
        return isSupportPelriNix
    }

    /**
     * Interface and bean names differ here: face upload support comes from
     * dev.isSupportPelriNixUpload.
     */
    override fun isSupportFaceUpload(): Boolean {
        MethodTrace.enter(23572)
        val isSupportPelriNixUpload = dev.isSupportPelriNixUpload
        MethodTrace.exit(23572)
        return isSupportPelriNixUpload
    }

    override fun isSupportFaceCombine(): Boolean {
        MethodTrace.enter(23575)
        val isSupportFaceCombine = dev.isSupportFaceCombine
        MethodTrace.exit(23575)
        return isSupportFaceCombine
    }

    override fun isSupportFaceComparison(): Boolean {
        MethodTrace.enter(23579)
        val isSupportFaceComparison = dev.isSupportFaceComparison
        MethodTrace.exit(23579)
        return isSupportFaceComparison
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(23581)
        val isOthers = dev.isOthers()
        MethodTrace.exit(23581)
        return isOthers
    }

    /**
     * Reads dev.pelriNixMaxFamilyFaceNum as is; whether the device supports that limit is reported
     * separately by isSupportFamilyFaceMaxNum.
     */
    override fun getFamilyFaceMaxNum(): Int {
        MethodTrace.enter(23584)
        val num = dev.pelriNixMaxFamilyFaceNum
        MethodTrace.exit(23584)
        return num
    }

    override fun isSupportFamilyFaceMaxNum(): Boolean {
        MethodTrace.enter(23587)
        val supportFamilyFaceMaxNum = dev.isSupportFamilyFaceMaxNum
        MethodTrace.exit(23587)
        return supportFamilyFaceMaxNum
    }

    override fun isSupportFaceCapture(): Boolean {
        MethodTrace.enter(23600)
        val supportFaceCapture = dev.isSupportFaceCapture
        MethodTrace.exit(23600)
        return supportFaceCapture
    }

    override fun getDevId(): String {
        MethodTrace.enter(23593)
        val devID = dev.devID
        MethodTrace.exit(23593)
        return devID
    }

    override fun isRecordPlanEnable(): Boolean {
        MethodTrace.enter(23598)
        val recordPlanEnable = dev.isRecordPlanEnable
        MethodTrace.exit(23598)
        return recordPlanEnable
    }

    override fun isSupportPeopleVisitFollow(): Boolean {
        MethodTrace.enter(23602)
        val supportPeopleVisitFollow = dev.isSupportPeopleVisitFollow()
        MethodTrace.exit(23602)
        return supportPeopleVisitFollow
    }

    override fun getDevSubType(): Int {
        MethodTrace.enter(23603)
        val subType = dev.subType
        MethodTrace.exit(23603)
        return subType
    }

    override fun isSmartLock(): Boolean {
        MethodTrace.enter(23606)
        val smartLock = dev.isSmartLock()
        MethodTrace.exit(23606)
        return smartLock
    }

    override fun isSupportPeoplePhotoAlbum(): Boolean {
        MethodTrace.enter(23608)
        // Unlike the other getters, this goes through dev.peopleRecognitionCapability, so that
        // nested object must be present when this is called.
        val support = dev.peopleRecognitionCapability.isSupportPeoplePhotoAlbum
        MethodTrace.exit(23608)
        return support
    }
}
