/*
 * Holds one channel's parsed algorithm statuses and converts them to boolean form.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

/**
 * 单个通道的算法状态
 */
data class BackendFrameStatusResBean(

    @SerializedName("channel")
    val channel: Int? = null,   // 通道号

    @SerializedName("status")
    val status: List<BackendFrameStatusBean>? = null // 对应该通道下所有算法的状态
){
    /**
     * Returns null when the status list is absent, and an empty list stays empty.
     */
    fun toBackendFrameStatus(): List<BackendFrameStatus>? {
        return status?.map { it.toBackendFrameStatus() }
    }
}
