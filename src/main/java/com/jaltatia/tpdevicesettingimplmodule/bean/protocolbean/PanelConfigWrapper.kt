/*
 * Wraps a panel configuration under a config field, which is null when omitted.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PanelConfigWrapper(
    val config: PanelConfigBean? = null
)
