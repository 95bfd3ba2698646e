package com.jaltatia.tplibcomm.bean

/**
 * com.jaltatia.tplibcomm.bean.EventCacheConfigBean
 */
data class EventCacheConfigBean(
    val enable: Int = 0,
    val maxDevices: Int = 10,
    val maxDays: Int = 10
)
