/*
 * Passes "set" to Method and carries the panel configuration to write.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PanelConfigSet(
    val panel: PanelConfigWrapper? = null
) : Method("set")
