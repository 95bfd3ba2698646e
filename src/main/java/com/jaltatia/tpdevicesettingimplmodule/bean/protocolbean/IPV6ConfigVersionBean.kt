/*
 * Holds one nullable mode string, kept raw with no parsing or checks.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class IPV6ConfigVersionBean(
        val mode: String? = null
)
