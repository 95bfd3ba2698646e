/*
 * Event naming the changed cloudDeviceId, an eventType where 0 means unspecified, and an isOwner
 * flag, all defaulted.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class DepositChangeEvent(
    val eventType: Int = 0,       // 事件类型，自定义常量用 0 表示未指定
    val cloudDeviceId: String = "",  // 发生变更的cloudDeviceId
    val isOwner: Boolean = false      // 是否为所有者
) {
    init {
        MethodTrace.enter(49326)
        MethodTrace.exit(49326)
    }
}
