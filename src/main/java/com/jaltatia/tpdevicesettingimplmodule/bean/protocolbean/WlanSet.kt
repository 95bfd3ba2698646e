/*
 * Gson-mapped wrapper around an optional set_ap_status object.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WlanSet(
    @SerializedName("set_ap_status")
    val setApStatus: SetApStatus? = null
)
