package com.jaltatia.devicelistmanagerexport.bean

import g6.c_2
import lc.MethodTrace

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
