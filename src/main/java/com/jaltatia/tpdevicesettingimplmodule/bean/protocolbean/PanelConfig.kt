/*
 * Wraps a nullable PanelConfigWrapper under the JSON key "panel" for Gson.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PanelConfig(
    val panel: PanelConfigWrapper? = null
)
