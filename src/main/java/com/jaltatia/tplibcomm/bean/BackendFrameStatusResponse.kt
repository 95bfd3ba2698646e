/*
 * Top-level response listing per-channel statuses, from which a caller picks one channel's
 * converted algorithm list by number.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class BackendFrameStatusResponse(
    @SerializedName("backend_frame_status")
    val backendFrameStatus: List<BackendFrameStatusResBean>? = null
){
    /**
     * 将响应解析为指定通道的算法状态列表。
     */
    fun toBackendFrameStatus(channel: Int): List<BackendFrameStatus>? {
        // The first entry whose channel matches wins, and later duplicates are ignored.
        backendFrameStatus?.forEach { chStatus ->
            if (chStatus.channel == channel) {
                return chStatus.toBackendFrameStatus()
            }
        }
         return null
    }
}
