package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class DetectionMutexConfigGet(
    @JsonKeyName("detection_capability")
    val detectionCapabilityTable: DetectionCapabilityTable = DetectionCapabilityTable()
) : Method("get") {

    /**
     * Serialized under "detection_capability" as {"table": "detection_mutex_list"}, so the get
     * names only that table.
     */
    data class DetectionCapabilityTable(
        @JsonKeyName("table")
        val table: String = "detection_mutex_list"
    )
}
