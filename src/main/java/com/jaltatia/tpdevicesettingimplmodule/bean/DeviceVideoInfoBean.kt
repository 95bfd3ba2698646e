/*
 * Holds one device's chosen video settings as mutable fields, plus lower and upper storage-day
 * bounds. storageSpaceStr formats those bounds into localized text through the application's
 * string resources. isNotNeedModify reports whether every setting field still holds its "no value"
 * marker. equals and hashCode cover all ten constructor fields, so changing a field of a bean kept
 * in a hash set or used as a map key changes its hash.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.tplibcomm.app.BaseApplication

import app.res.StringRes

import tracelog.MethodTrace

data class DeviceVideoInfoBean(var encodeType: Int = 1,
                               var resolutionStr: String = "",
                               var bitrateTypeStr: String = "",
                               var quality: Int = 0,
                               var frameRate: Int = 0,
                               var bitrate: Long = 0,
                               var smartCodec: Int? = 0,
                               var digitalQuality: Int = 0,
                               var storageSpaceMax: Int = 0,
                               var storageSpaceMin: Int = 0
) {
    init {
        MethodTrace.enter(17358)
        MethodTrace.exit(17358)
    }
    /**
     * Computed on each read and never stored. Returns null unless the minimum is at least 0 and
     * the maximum is above 0. For example, min 0 and max 7 pass both values into the recorded_day
     * format, while min 3 with max 0, or min -1, give null.
     */
    val storageSpaceStr: String? get() {
        MethodTrace.enter(17394)
        var str: String? = null
        if (storageSpaceMin >= 0 && storageSpaceMax > 0) {
            str = BaseApplication.instance.getString(StringRes.recorded_day, storageSpaceMin, storageSpaceMax)
        }
        MethodTrace.exit(17394)
        return str
    }

    /**
     * True only when every setting field holds -1 and both strings are empty; the storage bounds
     * are not checked. A default bean returns false, since encodeType defaults to 1 and the other
     * numbers to 0.
     */
    fun isNotNeedModify(): Boolean {
        MethodTrace.enter(17407)
        val modify =
            encodeType == -1 &&
            resolutionStr.isEmpty() &&
            bitrateTypeStr.isEmpty() &&
        quality == -1 &&
                frameRate == -1 &&
                bitrate == -1L &&
                smartCodec != null &&
                smartCodec == -1 &&
                digitalQuality == -1
        MethodTrace.exit(17407)
        return modify
    }

    /**
     * Requires the exact class, then compares all ten fields, including the storage bounds that
     * isNotNeedModify ignores.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17425)
        if (this === other) {
            MethodTrace.exit(17425)
            return true
        }
        if (other == null || DeviceVideoInfoBean::class.java != other::class.java) {
            MethodTrace.exit(17425)
            return false
        }

        val temp = other as? DeviceVideoInfoBean
        val result = temp != null &&
                encodeType == temp.encodeType &&
                resolutionStr == temp.resolutionStr &&
                bitrateTypeStr == temp.bitrateTypeStr &&
                quality == temp.quality &&
                frameRate == temp.frameRate &&
                bitrate == temp.bitrate &&
                smartCodec == temp.smartCodec &&
                digitalQuality == temp.digitalQuality &&
                storageSpaceMax == temp.storageSpaceMax &&
                storageSpaceMin == temp.storageSpaceMin
        MethodTrace.exit(17425)
        return result
    }

    /**
     * A null smartCodec adds 0, the same as a smartCodec of 0, so those two beans share a hash
     * while equals still tells them apart.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(17441)
        var result = encodeType
        result = 31 * result + resolutionStr.hashCode()
        result = 31 * result + bitrateTypeStr.hashCode()
        result = 31 * result + quality
        result = 31 * result + frameRate
        result = 31 * result + bitrate.hashCode()
        result = 31 * result + (smartCodec ?: 0)
        result = 31 * result + digitalQuality
        result = 31 * result + storageSpaceMax
        result = 31 * result + storageSpaceMin
        MethodTrace.exit(17441)
        return result
    }

    /**
     * Built by string concatenation, so a null smartCodec prints as "null".
     */
    override fun toString(): String {
        MethodTrace.enter(17481)
        var result = "DeviceVideoInfoBean("
        result += "encodeType=$encodeType, "
        result += "resolutionStr=$resolutionStr, "
        result += "bitrateTypeStr=$bitrateTypeStr, "
        result += "quality=$quality, "
        result += "frameRate=$frameRate, "
        result += "bitrate=$bitrate, "
        result += "smartCodec=$smartCodec, "
        result += "digitalQuality=$digitalQuality, "
        result += "storageSpaceMax=$storageSpaceMax, "
        result += "storageSpaceMin=$storageSpaceMin"
        result += ")"
        MethodTrace.exit(17481)
        return result
    }

}
