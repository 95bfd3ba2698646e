/*
 * Holds a device's common image settings as read by Gson, mapping snake_case JSON keys onto
 * properties; every field is nullable and defaults to null, so any key missing from the payload
 * stays null. The helper methods turn raw values into answers the caller can use: string switches
 * are compared with TextUtils.equals, and digital levels go through SettingUtil.toLevel. Each
 * helper wraps its work in a MethodTrace.begin/end pair that shares one numeric id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ImageCommonBean(
    val backlight: String? = null,
    @SerializedName(value = "wide_dynamic") val wideDynamic: String? = null,
    @SerializedName(value = "wd_gain") val wdGain: Int? = null,
    @SerializedName(value = "smartwtl") val smartWtl: String? = null,
    @SerializedName(value = "smartwtl_level") val smartWtlLevel: Int? = null,
    @SerializedName(value = "inf_type") val infType: String? = null,
    @SerializedName(value = "wtl_type") val wtlType: String? = null,
    @SerializedName(value = "smartwtl_digital_level") val smartWtlDigitalLevel: Int? = null,
    @SerializedName(value = "face_exp_optimize_switch") val exposeOptimizeSwitch: String? = null,
    @SerializedName(value = "face_exp_optimize_type") val exposeOptimizeType: String? = null,
    @SerializedName(value = "inf_start_time") val infStartTime: Int? = null,
    @SerializedName(value = "inf_end_time") val infEndTime: Int? = null,
    @SerializedName(value = "wtl_start_time") val wtlStartTime: Int? = null,
    @SerializedName(value = "wtl_end_time") val wtlEndTime: Int? = null,
    val smartir: String? = null,
    @SerializedName(value = "smartir_level") val smartirLevel: Int? = null,
    @SerializedName(value = "smart_face_expose_level") val smartFaceExposeLevel: Int? = null,
    @SerializedName(value = "exp_type") val exposureType: String? = null,
    @SerializedName(value = "auto_exp_limit_min_shutter") val autoExposureLimitMinShutter: String? = null,
    @SerializedName(value = "clear_licence_mode_switch_type") val clearLicenceModeSwitchType:String? = null,
    @SerializedName(value = "clear_licence_mode_min_duration") val clearLicenceModeMinDuration:Int? = null,
    @SerializedName(value = "clear_licence_mode_max_duration") val clearLicenceModeMaxDuration:Int? = null,
    // the infrared lamp's automatic state and strength (night vision settings)
    @SerializedName(value = "ir_auto_state") val ir_auto_state: String? = null,
    @SerializedName(value = "ir_strength") val ir_strength: Int? = null,
) {
    /**
     * 自动曝光快门上限限制是否打开
     */
    fun isAutoExposureLimitMinShutterEnabled(): Boolean {
        // The result is computed between begin and end and returned only afterwards, so end(54409)
        // always runs before the method returns.
        MethodTrace.begin(54409)
        // Only the exact lowercase string "on" gives true; null, "off" or any other value gives
        // false, because TextUtils.equals treats null as unequal to a non-null string.
        val enabled = TextUtils.equals(autoExposureLimitMinShutter, "on")
        MethodTrace.end(54409)
        return enabled
    }

    fun transferSmartWtlDigitalLevelToLevel(): Int? {
        MethodTrace.begin(54405)
        // Passes smartWtlDigitalLevel straight through, even when it is null, and returns whatever
        // SettingUtil.toLevel gives, which may itself be null.
        val level = SettingUtil.toLevel(smartWtlDigitalLevel)
        MethodTrace.end(54405)
        return level
    }

    fun transferPreventInfraredOverexposureLevelToLevel(): Int? {
        MethodTrace.begin(54407)
        // Uses the same conversion as the white-light level above, applied here to smartirLevel.
        val level = SettingUtil.toLevel(smartirLevel)
        MethodTrace.end(54407)
        return level
    }

    fun isExposureTypeAuto(): Boolean {
        MethodTrace.begin(54411)
        // Only the exact string "auto" counts as automatic exposure; a null or any other exposure
        // type gives false.
        val isAuto = TextUtils.equals(exposureType, "auto")
        MethodTrace.end(54411)
        return isAuto
    }
}
