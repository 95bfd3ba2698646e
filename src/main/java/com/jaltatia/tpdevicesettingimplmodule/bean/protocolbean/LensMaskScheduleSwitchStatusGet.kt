/*
 * Holds a Gson-mapped "lens_mask" map of string pairs, null by default, and passes "get" to its
 * Method superclass.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LensMaskScheduleSwitchStatusGet(
    @SerializedName("lens_mask")
    val lensMaskScheduleSwitchStatus: Map<String, String>? = null
):Method("get")
