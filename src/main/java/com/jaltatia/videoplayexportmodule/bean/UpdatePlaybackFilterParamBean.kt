package com.jaltatia.videoplayexportmodule.bean

import com.jaltatia.tplibcomm.bean.TPObjectId

/**
 * 重新查询事件录像时的参数
 */
data class UpdatePlaybackFilterParamBean(
    val deviceID: String,
    val eventTypes: IntArray,
    val excludeEvent: Boolean,
    val objectIDs: List<TPObjectId>
)
