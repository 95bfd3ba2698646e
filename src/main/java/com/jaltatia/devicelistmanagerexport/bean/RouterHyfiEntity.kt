package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Top-level response object whose "hyfi" key holds the scan result.
 */
class RouterHyfiEntity(
        @c_2("hyfi")
        val hyfi: RouterHyfiScanEntity
) {
    init {
        MethodTrace.enter(34863);
        MethodTrace.exit(34863);
    }
}
