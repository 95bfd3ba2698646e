package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Every property defaults to null, so an instance can be built with no arguments and readers must
 * null-check each field. Switch-style flags are held as String while counts, modes and owner
 * values are Int.
 */
data class InfoDataBean(
    @JsonKeyName("data_switch")
    val dataSwitch: String? = null,
    @JsonKeyName("nat_switch")
    val natSwitch: String? = null,
    val debuger: String? = null,
    @JsonKeyName("con_reboot")
    val conReboot: String? = null,
    @JsonKeyName("apn_enable")
    val apnEnable: String? = null,
    @JsonKeyName("iccid_uploaded")
    val iccidUploaded: Int? = null,
    @JsonKeyName("mobile_net_mode")
    val mobileNetMode: Int? = null,
    @JsonKeyName("data_roaming")
    val dataRoaming: String? = null,
    val mtu: Int? = null,
    @JsonKeyName("internet_wired_enable")
    val internetWiredEnable: String? = null,
    val iccid: String? = null,
    @JsonKeyName("iccid_owner")
    val iccidOwner: Int? = null,
    @JsonKeyName("usb_speed")
    val usbSpeed: Int? = null,
    @JsonKeyName("smart_sim_switch")
    val smartSimSwitch: String? = null,
    @JsonKeyName("lte_enabled")
    val lteEnabled: String? = null,
) {
    init {
        MethodTrace.begin(55514)
        MethodTrace.end(55514)
    }
}
