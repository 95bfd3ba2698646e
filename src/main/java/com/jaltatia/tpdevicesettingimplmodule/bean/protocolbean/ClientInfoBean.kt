/*
 * Holds one client's connection type, IP, model and uuid; every field is nullable and defaults to
 * null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ClientInfoBean(
    @SerializedName("connect_type")
    val connectType: String? = null,
    val ip: String? = null,
    val model: String? = null,
    val uuid: String? = null
)
