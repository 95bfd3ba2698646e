package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Each list entry is a map from key to extender, so one entry may hold several extenders.
 */
class RouterHyfiScanEntity(
        @c_2("scan_ext_status")
        val scanExtStatus: RouterHyfiScanExtStatus,
        @c_2("scanned_ext")
        val scanExt: List<Map<String, RouterHyfiScanExt>>) {
    init {
        MethodTrace.enter(34879);
        MethodTrace.exit(34879);
    }
}
