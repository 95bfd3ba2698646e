package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

/**
 * 设备回调数据
 * [deviceId] 设备Id
 * [channelId] 通道Id
 * [errorCode] 返回码
 */
data class SimpleDeviceResponseBean(
    val deviceId: String,
    val channelId: Int,
    val errorCode: Int
){
    /**
     * Trace hooks only; every field is non-null, so construction always needs all three values.
     */
    init {
        MethodTrace.enter(19865)
        MethodTrace.exit(19865)
    }
}
