package com.jaltatia.ipc.bean

/**
 * 设备消息基本过滤器
 *
 * 所有消息拉取过滤器都应该具备的属性
 */
open class IPCBaseFilter(
    var greaterThanTime: Long = -1,
    var greaterThanOrEqualToTime: Long = -1,
    var lessThanTime: Long = -1,
    val lessThanOrEqualToTime: Long = -1,
    var isOnlyUnread: Boolean = false


)
