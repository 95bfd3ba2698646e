/*
 * Pairs an enable flag, kept as a nullable string, with an integer interval.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PollingConfig(
    val enable: String?,
    val interval: Int
)
