/*
 * Names one channel as a nullable string that is null unless a value is given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChnMdRestartBean(
    val channel: String? = null
)
