/*
 * Gson-mapped pair of client fields: a GetClientBean and the client number as a string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ClientInfo(
    @SerializedName("get_client")
    val getClient: GetClientBean? = null,
    @SerializedName("get_client_num")
    val getClientNum: String? = null,
)
