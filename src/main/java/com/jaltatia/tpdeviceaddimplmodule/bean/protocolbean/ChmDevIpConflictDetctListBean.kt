/*
 * Innermost layer of the conflict-detect payload: a required device_list of ChmDeviceListBean
 * entries.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ChmDevIpConflictDetctListBean(
    @SerializedName("device_list") val chmDeviceList: ArrayList<ChmDeviceListBean>
) {
    init {
        MethodTrace.enter(16995)
        MethodTrace.exit(16995)
    }
}
