package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Holds only set_ap_status; null when the key is absent.
 */
data class WlanSet(
    @JsonKeyName("set_ap_status")
    val setApStatus: SetApStatus? = null
)
