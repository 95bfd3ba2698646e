/*
 * Top-level wrapper that maps the "hyfi" JSON key to the scan entity.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class RouterHyfiEntity(
        @SerializedName("hyfi")
        val hyfi: RouterHyfiScanEntity
) {
    /**
     * Does nothing but record trace entry and exit.
     */
    init {
        MethodTrace.enter(34863);
        MethodTrace.exit(34863);
    }
}
