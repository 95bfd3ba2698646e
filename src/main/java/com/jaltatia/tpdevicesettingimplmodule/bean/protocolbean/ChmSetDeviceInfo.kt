/*
 * Holds device fields that Gson maps to JSON keys matching the property names; every field,
 * including port, is a nullable string defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmSetDeviceInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("port")
    val port: String? = null,
    @SerializedName("uuid")
    val uuid: String? = null,
    @SerializedName("ip")
    val ip: String? = null,
    @SerializedName("netmask")
    val netmask: String? = null,
    @SerializedName("gateway")
    val gateway: String? = null,
    @SerializedName("ciphertext")
    val ciphertext: String? = null
)
