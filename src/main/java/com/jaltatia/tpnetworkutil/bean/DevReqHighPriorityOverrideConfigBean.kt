/*
 * Carries one optional flag about high-priority overrides of device requests.
 */
package com.jaltatia.tpnetworkutil.bean

/**
 * The flag defaults to null, so an unset value stays distinct from false.
 */
data class DevReqHighPriorityOverrideConfigBean(
    val devReqHighPriorityOverrideAllowed: Boolean? = null //是否允许设备请求高优先级覆盖
)
