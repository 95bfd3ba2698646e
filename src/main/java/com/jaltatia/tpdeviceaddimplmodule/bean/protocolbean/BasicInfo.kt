/*
 * Holds a device's basic-info settings as Gson reads them from JSON. Snake_case keys are mapped
 * onto camelCase properties, and keys whose names already match are bound directly. Every value is
 * kept as a nullable String, even volumes and intervals, so absent keys stay null and callers must
 * parse any numbers themselves.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BasicInfo(
    @field:SerializedName("dev_id")
    val devId: String? = null,
    val sensitivity: String? = null,
    val guide: String? = null,
    val resolution: String? = null,
    val guided: String? = null,
    @field:SerializedName("logout_time")
    val logoutTime: String? = null,
    @field:SerializedName("dev_name")
    val devName: String? = null,
    val interval: String? = null,
    @field:SerializedName("timing_mode")
    val timingMode: String? = null,
    @field:SerializedName("hdmi_mode")
    val hdmiMode: String? = null,
    val step: String? = null,
    @field:SerializedName("factory_default")
    val factoryDefault: String? = null,
    @field:SerializedName("vice_passwd")
    val vicePasswd: String? = null,
    @field:SerializedName("vice_wan_macaddr")
    val viceWanMacaddr: String? = null,
    @field:SerializedName("vice_lan_macaddr")
    val viceLanMacaddr: String? = null,
    @field:SerializedName("speaker_volume")
    val speakerVolume: String? = null,
    @field:SerializedName("microphone_volume")
    val microphoneVolume: String? = null,
    @field:SerializedName("freeze_web")
    val freezeWeb: String? = null,
    val buzzer: String? = null,
    @field:SerializedName("ipcver_check")
    val ipcverCheck: String? = null
)
