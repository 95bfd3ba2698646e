/*
 * Wraps a ClientInfo under the JSON key client_info and passes "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ClientInfoDo (
    @SerializedName("client_info")
    val clientInfo: ClientInfo? = null,
): Method("do")
