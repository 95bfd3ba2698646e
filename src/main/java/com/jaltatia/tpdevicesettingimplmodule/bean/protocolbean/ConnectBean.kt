/*
 * Wraps a required SsidBean under the JSON key connect for Gson.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ConnectBean(
        @SerializedName("connect") val ssidBean: SsidBean
)
