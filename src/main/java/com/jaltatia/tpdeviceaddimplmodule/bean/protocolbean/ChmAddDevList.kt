/*
 * Holds the devices to add, plus an optional activation ciphertext that stays null when absent;
 * Gson maps both to snake_case JSON keys.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ChmAddDevList(
    @SerializedName("device_list")
    val deviceList: ArrayList<ProbeDevsBean> = arrayListOf(),
    @SerializedName("ipcactivation_ciphertext")
    val ipcActivationCiphertext: String? = null
)
