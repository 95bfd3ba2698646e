/*
 * Holds a device settings record read from JSON by Gson; each SerializedName maps a snake_case key
 * to its camelCase property, while debuger, mtu and iccid use their own names as keys. Every
 * property is nullable and defaults to null, so any key missing from the input leaves its property
 * null.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class InfoDataBean(
    @SerializedName("data_switch")
    val dataSwitch: String? = null,
    @SerializedName("nat_switch")
    val natSwitch: String? = null,
    val debuger: String? = null,
    @SerializedName("con_reboot")
    val conReboot: String? = null,
    @SerializedName("apn_enable")
    val apnEnable: String? = null,
    @SerializedName("iccid_uploaded")
    val iccidUploaded: Int? = null,
    @SerializedName("mobile_net_mode")
    val mobileNetMode: Int? = null,
    @SerializedName("data_roaming")
    val dataRoaming: String? = null,
    val mtu: Int? = null,
    @SerializedName("internet_wired_enable")
    val internetWiredEnable: String? = null,
    val iccid: String? = null,
    @SerializedName("iccid_owner")
    val iccidOwner: Int? = null,
    @SerializedName("usb_speed")
    val usbSpeed: Int? = null,
    @SerializedName("smart_sim_switch")
    val smartSimSwitch: String? = null,
    @SerializedName("lte_enabled")
    val lteEnabled: String? = null,
) {
    /**
     * Brackets each construction, copy() included, with matching trace begin and end calls.
     */
    init {
        MethodTrace.begin(55514)
        MethodTrace.end(55514)
    }
}
