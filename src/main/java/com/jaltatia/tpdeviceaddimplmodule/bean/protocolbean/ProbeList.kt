/*
 * Holds one entry of a device probe list, with Gson mapping new_device, connect_prot,
 * factory_default and tp_activate_status to camelCase fields.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Every parameter defaults to 0 or an empty string, so construction with no arguments is possible.
 */
data class ProbeList(
    @SerializedName("new_device") val newDevice: Int = 0, val port: String = "", val vender: Int = 0,
    val ip: String = "", val uuid: String = "", val name: String = "",
    @SerializedName("connect_prot") val connectProt: String = "", @SerializedName("factory_default") val factoryDefault: Int = 0,
    val mac: String = "", val status: Int = 0, val ifidx: Int = 0,
    @SerializedName("tp_activate_status") val tpActivateStatus: Int = 0
) {
    /**
     * Construction is traced with id 20439, passed to both enter and exit.
     */
    init {
        MethodTrace.enter(20439)
        MethodTrace.exit(20439)
    }
}
