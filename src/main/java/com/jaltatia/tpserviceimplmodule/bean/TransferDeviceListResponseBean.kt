/*
 * Response holding the total count of transferable devices and a list of them as ServeTransBean
 * entries.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

/**
 * 获取可转移设备列表返回Bean
 * [total] 可转移设备总数
 * [deviceList] 可转移设备列表
 */
data class TransferDeviceListResponseBean(
    val total: Int,
    val deviceList: ArrayList<ServeTransBean>
){
    init {
        MethodTrace.enter(20089)
        MethodTrace.exit(20089)
    }
}
