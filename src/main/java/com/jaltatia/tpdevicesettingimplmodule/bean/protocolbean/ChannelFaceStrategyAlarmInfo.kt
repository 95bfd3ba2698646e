/*
 * Pairs a type string with an enabled string, both nullable and defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelFaceStrategyAlarmInfo (
    val type: String? = null,
    val enabled: String? = null
)
