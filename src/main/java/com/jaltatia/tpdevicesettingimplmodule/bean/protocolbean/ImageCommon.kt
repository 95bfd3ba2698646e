package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so keys the device omits stay null. Each property
 * reads from the snake_case key given in its SerializedName annotation, so renaming a property does not
 * change the wire format.
 */
data class ImageCommon(
    @field:SerializedName("smartwtl") val smartWtl: String? = null,
    @field:SerializedName("smartwtl_level") val smartWtlLevel: Int? = null,
    @field:SerializedName("smartwtl_digital_level") val smartWtlDigitalLevel: Int? = null,
    @field:SerializedName("wtl_type") val wtlType: String? = null,
    @field:SerializedName("inf_type") val infType: String? = null,
    @field:SerializedName("inf_start_time") val infStartTime: Int? = null,
    @field:SerializedName("inf_end_time") val infEndTime: Int? = null,
    @field:SerializedName("wtl_start_time") val wtlStartTime: Int? = null,
    @field:SerializedName("wtl_end_time") val wtlEndTime: Int? = null,
    @field:SerializedName("clear_licence_mode_switch_type") val clearLicenceModeSwitchType: String? = null,
    @field:SerializedName("clear_licence_mode_min_duration") val clearLicenceModeMinDuration: Int? = null,
    @field:SerializedName("clear_licence_mode_max_duration") val clearLicenceModeMaxDuration: Int? = null,
    // the white lamp's (exposure) and infrared lamp's modes of a scene
    @field:SerializedName("exposure_mode") val exposure_mode: String? = null,
    @field:SerializedName("ir_mode") val ir_mode: String? = null
)
