/*
 * Wraps an optional WlanSet under the key wlan and passes "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ApStatusSet(
    @SerializedName("wlan")
    val wlan: WlanSet? = null
) : Method("do")
