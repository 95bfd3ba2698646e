package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * Serialized body of an add request; an empty device list is the default, and the ciphertext field
 * may be null.
 */
data class ChmAddDevList(
    @c_2("device_list")
    val deviceList: ArrayList<ProbeDevsBean> = arrayListOf(),
    @c_2("ipcactivation_ciphertext")
    val ipcActivationCiphertext: String? = null
)
