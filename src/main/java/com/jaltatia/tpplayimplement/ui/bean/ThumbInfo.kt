/*
 * Mutable record of one event's file ID, type and start time.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class ThumbInfo(
    var fileID: String,    // event对应fileID
    var eventType: Int,    // event类型
    var startTime: Long    // event开始时间

)
