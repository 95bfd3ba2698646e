/*
 * Holds device info parsed by Gson, mapping snake_case JSON keys onto properties through
 * @SerializedName. Every field is nullable and defaults to null, so a missing key is read as null.
 * The fields debuger, mtu and iccid have no annotation and use their own names as keys.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * The switch-like flags are typed String, but mobileNetMode, mtu, usbSpeed, iccidUploaded and
 * iccidOwner are Int, so the JSON values for those keys must be numeric. The key for type is
 * ".type", with its leading dot.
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
    @SerializedName("name")
    val name: String? = null,
    @SerializedName(".type")
    val type: String? = null,
    @SerializedName("iccid_owner")
    val iccidOwner: Int? = null,
    @SerializedName("usb_speed")
    val usbSpeed: Int? = null
)
