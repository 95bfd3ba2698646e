package com.jaltatia.tpaccountimplmodule.bean

/**
 * Cloud响应Data
 *
 * {
 *     "result": {
 *         "isAllowed": true
 *     }
 * }
 */
data class CheckRealNameStatusResponseBean(
    val isAllowed: Boolean? = true
)
