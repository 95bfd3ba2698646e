/*
 * Holds a probed device's connection details as strings, with Gson mapping the keys connect_prot,
 * passwd_strength and rtsp_prot to camelCase fields.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Every parameter defaults to an empty string, so the class can be built with no arguments.
 */
data class ProbeDevsBean(
    val ciphertext: String = "",
    @SerializedName("connect_prot") val connectProt: String = "",
    val ip: String = "",
    @SerializedName("passwd_strength") val passwdStrength: String = "",
    val port: String = "",
    val username: String = "",
    val uuid: String = "",
    @SerializedName("rtsp_prot") val rtspProt: String = ""
) {
    /**
     * MethodTrace enter and exit bracket construction with the same id, 20296.
     */
    init {
        MethodTrace.enter(20296)
        MethodTrace.exit(20296)
    }
}
