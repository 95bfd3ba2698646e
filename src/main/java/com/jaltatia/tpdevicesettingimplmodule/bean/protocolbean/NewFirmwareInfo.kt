/*
 * Holds three nullable integer firmware values that Gson reads from the JSON keys named in each
 * SerializedName annotation.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NewFirmwareInfo(
    @SerializedName("fw_new_notify")
    val newNotify: Int? = null,
    @SerializedName("fw_update_type")
    val updateType: Int? = null,
    @SerializedName("not_show")
    val notShow: Int? = null
)
