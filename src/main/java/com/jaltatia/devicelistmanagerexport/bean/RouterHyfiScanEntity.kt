/*
 * Scan result body: an overall status object, plus scanned entries where each list item maps
 * string keys to a RouterHyfiScanExt.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class RouterHyfiScanEntity(
        @SerializedName("scan_ext_status")
        val scanExtStatus: RouterHyfiScanExtStatus,
        @SerializedName("scanned_ext")
        val scanExt: List<Map<String, RouterHyfiScanExt>>) {
    /**
     * Trace markers only; the fields are not checked here.
     */
    init {
        MethodTrace.enter(34879);
        MethodTrace.exit(34879);
    }
}
