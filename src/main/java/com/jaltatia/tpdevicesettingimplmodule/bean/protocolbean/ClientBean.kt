/*
 * Holds a client list of string-keyed ClientInfoBean maps and a client count, read by Gson.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ClientBean(
    val client: List<Map<String, ClientInfoBean>>? = null,
    @SerializedName("client_num")
    val clientNum: Int? = null,
)
