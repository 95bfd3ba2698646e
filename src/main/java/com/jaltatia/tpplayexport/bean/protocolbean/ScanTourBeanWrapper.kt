/*
 * Wraps a single scan_tour JSON object so it can be parsed on its own.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ScanTourBeanWrapper(
    @SerializedName("scan_tour")
    val scanTour: ScanTourBean?
)
