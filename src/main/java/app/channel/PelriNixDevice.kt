package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.tpfilelistplaybackexport.bean.DevForPelriNix
import tracelog.MethodTrace

/**
 * Exposes a DeviceBean and a cloud channel id to the face gallery as DevForPelriNix; every
 * member except getCloudChannelId reads dev directly.
 */
class PelriNixDevice(@JvmField val dev: DeviceBean, @JvmField val cloudChannelId: Int) : DevForPelriNix {
    init {
        MethodTrace.v(23560)
        MethodTrace.y(23560)
    }

    override fun getDeviceId(): Long {
        MethodTrace.v(23590)
        val deviceId = dev.deviceID
        MethodTrace.y(23590)
        return deviceId
    }
    override fun getCloudDeviceId(): String {
        MethodTrace.v(23592)
        val cloudDeviceID = dev.cloudDeviceID
        MethodTrace.y(23592)
        return cloudDeviceID
    }
    override fun isSupportCloudPelriNix(): Boolean {
        MethodTrace.v(23569)
        val isSupportCloudPelriNix = dev.isSupportCloudPelriNix
        MethodTrace.y(23569)
        return isSupportCloudPelriNix
    }

    /**
     * Example: -1 becomes 0, while 3 stays 3.
     */
    override fun getCloudChannelId(): Int {
        // Negative channel ids fall back to channel 0
        return if (cloudChannelId < 0) 0 else cloudChannelId
    }

    override fun isSupportPelriNix(): Boolean {
        MethodTrace.v(23565)
        val isSupportPelriNix = dev.isSupportPelriNix
        MethodTrace.y(23565)
        return isSupportPelriNix
    }

    override fun isSupportFaceUpload(): Boolean {
        MethodTrace.v(23572)
        val isSupportPelriNixUpload = dev.isSupportPelriNixUpload
        MethodTrace.y(23572)
        return isSupportPelriNixUpload
    }

    override fun isSupportFaceCombine(): Boolean {
        MethodTrace.v(23575)
        val isSupportFaceCombine = dev.isSupportFaceCombine
        MethodTrace.y(23575)
        return isSupportFaceCombine
    }

    override fun isSupportFaceComparison(): Boolean {
        MethodTrace.v(23579)
        val isSupportFaceComparison = dev.isSupportFaceComparison
        MethodTrace.y(23579)
        return isSupportFaceComparison
    }

    override fun isOthers(): Boolean {
        MethodTrace.v(23581)
        val isOthers = dev.isOthers()
        MethodTrace.y(23581)
        return isOthers
    }

    override fun getFamilyFaceMaxNum(): Int {
        MethodTrace.v(23584)
        val num = dev.pelriNixMaxFamilyFaceNum
        MethodTrace.y(23584)
        return num
    }

    override fun isSupportFamilyFaceMaxNum(): Boolean {
        MethodTrace.v(23587)
        val supportFamilyFaceMaxNum = dev.isSupportFamilyFaceMaxNum
        MethodTrace.y(23587)
        return supportFamilyFaceMaxNum
    }

    override fun isSupportFaceCapture(): Boolean {
        MethodTrace.v(23600)
        val supportFaceCapture = dev.isSupportFaceCapture
        MethodTrace.y(23600)
        return supportFaceCapture
    }

    override fun getDevId(): String {
        MethodTrace.v(23593)
        val devID = dev.devID
        MethodTrace.y(23593)
        return devID
    }

    override fun isRecordPlanEnable(): Boolean {
        MethodTrace.v(23598)
        val recordPlanEnable = dev.isRecordPlanEnable
        MethodTrace.y(23598)
        return recordPlanEnable
    }

    override fun isSupportPeopleVisitFollow(): Boolean {
        MethodTrace.v(23602)
        val supportPeopleVisitFollow = dev.isSupportPeopleVisitFollow()
        MethodTrace.y(23602)
        return supportPeopleVisitFollow
    }

    override fun getDevSubType(): Int {
        MethodTrace.v(23603)
        val subType = dev.subType
        MethodTrace.y(23603)
        return subType
    }

    override fun isSmartLock(): Boolean {
        MethodTrace.v(23606)
        val smartLock = dev.isSmartLock()
        MethodTrace.y(23606)
        return smartLock
    }

    override fun isSupportPeoplePhotoAlbum(): Boolean {
        MethodTrace.v(23608)
        // Assumes getPeopleRecognitionCapability() returns a non-null value; the result is
        // dereferenced directly.
        val support = dev.peopleRecognitionCapability.isSupportPeoplePhotoAlbum
        MethodTrace.y(23608)
        return support
    }
}
