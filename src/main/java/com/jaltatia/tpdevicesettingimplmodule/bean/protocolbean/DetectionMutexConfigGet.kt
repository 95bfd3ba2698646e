/*
 * Gson request body that passes "get" to Method and, by default, asks detection_capability for the
 * detection_mutex_list table.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DetectionMutexConfigGet(
    @SerializedName("detection_capability")
    val detectionCapabilityTable: DetectionCapabilityTable = DetectionCapabilityTable()
) : Method("get") {

    data class DetectionCapabilityTable(
        @SerializedName("table")
        val table: String = "detection_mutex_list"
    )
}
