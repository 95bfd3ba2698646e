package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sent as a "get" request; the map stays null unless a response carries the "lens_mask" key.
 */
data class LensMaskScheduleSwitchStatusGet(
    @c_2("lens_mask")
    val lensMaskScheduleSwitchStatus: Map<String, String>? = null
):Method("get")
