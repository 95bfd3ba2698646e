package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nullable fields default to null, so any key missing from the response stays null.
 */
data class NewFirmwareInfo(
    @c_2("fw_new_notify")
    val newNotify: Int? = null,
    @c_2("fw_update_type")
    val updateType: Int? = null,
    @c_2("not_show")
    val notShow: Int? = null
)
