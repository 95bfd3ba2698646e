/*
 * Reads the keepalive_status integer from a cloud status reply and exposes it as a boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CloudStatusBean(
    @SerializedName("keepalive_status")
    val keepAliveStatus: Int
) {
    /**
     * True only when keepAliveStatus is exactly 1, so 0, 2 or any other value all read as false.
     */
    val enable: Boolean
        get() = keepAliveStatus == 1
}
