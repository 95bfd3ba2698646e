/*
 * Device details for reporting a ringing call; every field has a default, so an empty constructor
 * call gives channelId -1.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

data class CloudReqReportRingCallBean(
    val deviceId: String = "", // 设备ID
    val channelId: Int = -1, // 通道ID
    val deviceName: String = "", // 设备名称
    val devBrand: String = "",   // 设备品牌
    val deviceType: String = "", // 设备型号
    val contactRecordId: String = ""){
    /**
     * Only logs a paired trace entry and exit; no field is checked here.
     */
    init {
        MethodTrace.enter(32575)
        MethodTrace.exit(32575)
    }
}
