package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with a null default, so keys the device omits stay null. Each property
 * reads from the snake_case key given in its c_2 annotation, so renaming a property does not
 * change the wire format.
 */
data class ImageCommon(
    @field:c_2("smartwtl") val smartWtl: String? = null,
    @field:c_2("smartwtl_level") val smartWtlLevel: Int? = null,
    @field:c_2("smartwtl_digital_level") val smartWtlDigitalLevel: Int? = null,
    @field:c_2("wtl_type") val wtlType: String? = null,
    @field:c_2("inf_type") val infType: String? = null,
    @field:c_2("inf_start_time") val infStartTime: Int? = null,
    @field:c_2("inf_end_time") val infEndTime: Int? = null,
    @field:c_2("wtl_start_time") val wtlStartTime: Int? = null,
    @field:c_2("wtl_end_time") val wtlEndTime: Int? = null,
    @field:c_2("clear_licence_mode_switch_type") val clearLicenceModeSwitchType: String? = null,
    @field:c_2("clear_licence_mode_min_duration") val clearLicenceModeMinDuration: Int? = null,
    @field:c_2("clear_licence_mode_max_duration") val clearLicenceModeMaxDuration: Int? = null,
    // the white lamp's (exposure) and infrared lamp's modes of a scene
    @field:c_2("exposure_mode") val exposure_mode: String? = null,
    @field:c_2("ir_mode") val ir_mode: String? = null
)
