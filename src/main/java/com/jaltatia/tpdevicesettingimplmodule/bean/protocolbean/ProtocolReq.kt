/*
 * Holds Static and Wan values under the static and wan keys; neither has a default, so callers
 * pass both.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ProtocolReq(
    @SerializedName(value = "static") val static: Static?,
    @SerializedName(value = "wan") val wan: Wan?
)
