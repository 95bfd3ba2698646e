package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only the scan_tour block; null when that key is missing.
 */
data class ScanTourBeanWrapper(
    @c_2("scan_tour")
    val scanTour: ScanTourBean?
)
