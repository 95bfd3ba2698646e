/*
 * Device details for reporting a video call.
 */
package com.jaltatia.tpplayimplement.ui.bean

import java.util.Locale

import tracelog.MethodTrace
import config.AppConfig

/**
 * When omitted, devBrand is read from the configured region at each construction and upper-cased
 * with Locale.ROOT, so the device locale cannot change it.
 */
data class CloudReqReportVideoCallReqBean(
        val deviceId: String = "", // 设备ID
        val channelId: Int = -1, // 通道ID
        val deviceName: String = "", // 设备名称
        val devBrand: String = AppConfig.getInstance().getRegion().uppercase(Locale.ROOT)){
    init {
        MethodTrace.enter(32704)
        MethodTrace.exit(32704)
    }
}
