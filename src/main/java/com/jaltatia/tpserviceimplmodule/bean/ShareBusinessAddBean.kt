/*
 * Carries a device type, a shared device's details and optional hint text for the page that adds a
 * business sharer.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean
import tracelog.MethodTrace

/**
 * 业务共享人新增页面bean
 * [type] 设备类型
 * [businessShareBean] 设备信息Bean
 */
data class ShareBusinessAddBean(
    val type: Int,
    val businessShareBean: BusinessShareDeviceBean,
    val hintText: String = ""
){
    /**
     * Runs on every construction, copy() included.
     */
    init {
        MethodTrace.enter(19804)
        MethodTrace.exit(19804)
    }
}
