/*
 * Top-level constants that Java callers reach through the class BatteryOptimizeConfigBeanKt.
 */
@file:JvmName("BatteryOptimizeConfigBeanKt")

package com.jaltatia.tplibcomm.bean

// 电池优化相关 Bean
const val MILLIS_IN_SECOND = 1000
const val P2P_DEFAULT_MAX_CONNECTION_TIME = 30
