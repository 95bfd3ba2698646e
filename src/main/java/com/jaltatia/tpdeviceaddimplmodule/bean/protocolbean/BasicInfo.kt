package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is a nullable String defaulting to null, so a key the device leaves out stays null
 * rather than failing. Callers must null-check and parse values themselves, even number-like ones
 * such as speakerVolume or interval.
 */
data class BasicInfo(
    @field:JsonKeyName("dev_id")
    val devId: String? = null,
    val sensitivity: String? = null,
    val guide: String? = null,
    val resolution: String? = null,
    val guided: String? = null,
    @field:JsonKeyName("logout_time")
    val logoutTime: String? = null,
    @field:JsonKeyName("dev_name")
    val devName: String? = null,
    val interval: String? = null,
    @field:JsonKeyName("timing_mode")
    val timingMode: String? = null,
    @field:JsonKeyName("hdmi_mode")
    val hdmiMode: String? = null,
    val step: String? = null,
    @field:JsonKeyName("factory_default")
    val factoryDefault: String? = null,
    @field:JsonKeyName("vice_passwd")
    val vicePasswd: String? = null,
    @field:JsonKeyName("vice_wan_macaddr")
    val viceWanMacaddr: String? = null,
    @field:JsonKeyName("vice_lan_macaddr")
    val viceLanMacaddr: String? = null,
    @field:JsonKeyName("speaker_volume")
    val speakerVolume: String? = null,
    @field:JsonKeyName("microphone_volume")
    val microphoneVolume: String? = null,
    @field:JsonKeyName("freeze_web")
    val freezeWeb: String? = null,
    val buzzer: String? = null,
    @field:JsonKeyName("ipcver_check")
    val ipcverCheck: String? = null
)
