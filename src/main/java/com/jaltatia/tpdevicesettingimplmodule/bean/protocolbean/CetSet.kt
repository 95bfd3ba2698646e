/*
 * Serializes its CetBean under the JSON key cet, not deviceId, and passes "set" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CetSet(
    @SerializedName("cet")
    val deviceId: CetBean? = null
) : Method("set")
