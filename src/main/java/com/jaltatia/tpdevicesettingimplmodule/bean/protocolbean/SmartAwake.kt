/*
 * Holds one enable flag, kept as a string rather than Boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class SmartAwake(
    val enable: String?,
)
