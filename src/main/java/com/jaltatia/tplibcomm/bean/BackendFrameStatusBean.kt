/*
 * Maps one algorithm's display flags from JSON strings and converts them to the boolean
 * BackendFrameStatus.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class BackendFrameStatusBean(

    @SerializedName("algo_id")
    val algoId: Int? = null,                 // 算法ID

    @SerializedName("box_display_enabled")
    val boxDisplayEnabled: String? = null,   // "on" 表示算法显示框

    @SerializedName("region_display_enabled")
    val regionDisplayEnabled: String? = null // "on" 表示显示区域
) {
    /**
     * Only the exact string "on" becomes true, so null or any other value gives false, and a
     * missing id becomes -1.
     */
    fun toBackendFrameStatus(): BackendFrameStatus {
        return BackendFrameStatus(
            algoId = algoId ?: -1,
            boxDisplayEnabled = boxDisplayEnabled == "on",
            regionDisplayEnabled = regionDisplayEnabled == "on"
        )
    }
}
