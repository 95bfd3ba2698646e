/*
 * Nests the device-list holder under the JSON key chm_dev_ip_conflict_detect, one layer below
 * ChmDevIpConflictDetct's chm field.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ChmDevIpConflictDetctBean(
    @SerializedName("chm_dev_ip_conflict_detect") val devIpConflictDetctBean: ChmDevIpConflictDetctListBean
) {
    init {
        MethodTrace.enter(16963)
        MethodTrace.exit(16963)
    }
}
