/*
 * Gson-mapped pair of lists, base_list and device_list; each construction calls MethodTrace enter
 * then exit.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Both lists are required arguments with no defaults.
 */
data class ChmDevAllocateIpInfoBean(
    @SerializedName("base_list") val baseList: ArrayList<ChmAllocateIpInfoBean>,
    @SerializedName("device_list") val chmDeviceList: ArrayList<ChmAllocateIpDeviceInfoBean>
) {
    init {
        MethodTrace.enter(16875)
        MethodTrace.exit(16875)
    }
}
