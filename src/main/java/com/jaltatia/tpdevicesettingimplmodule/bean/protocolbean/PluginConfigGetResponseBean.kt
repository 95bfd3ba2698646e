/*
 * Holds a single nullable enabled string, which defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PluginConfigGetResponseBean(
    val enabled: String? = null
)
