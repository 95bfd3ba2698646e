package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each field defaults to null, so keys absent from the payload stay null rather than failing
 * construction. Unannotated fields keep their own name as key; the annotations map the rest onto
 * snake_case keys.
 */
data class InfoDataBean(
    @c_2("data_switch")
    val dataSwitch: String? = null,
    @c_2("nat_switch")
    val natSwitch: String? = null,
    val debuger: String? = null,
    @c_2("con_reboot")
    val conReboot: String? = null,
    @c_2("apn_enable")
    val apnEnable: String? = null,
    @c_2("iccid_uploaded")
    val iccidUploaded: Int? = null,
    @c_2("mobile_net_mode")
    val mobileNetMode: Int? = null,
    @c_2("data_roaming")
    val dataRoaming: String? = null,
    val mtu: Int? = null,
    @c_2("internet_wired_enable")
    val internetWiredEnable: String? = null,
    val iccid: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2(".type")
    val type: String? = null,
    @c_2("iccid_owner")
    val iccidOwner: Int? = null,
    @c_2("usb_speed")
    val usbSpeed: Int? = null
)
