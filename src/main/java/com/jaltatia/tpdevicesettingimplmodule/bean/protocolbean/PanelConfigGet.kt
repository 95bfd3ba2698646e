/*
 * Builds a request that passes "get" to Method, with an optional panel query.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PanelConfigGet(
    val panel: PanelConfigGetBean? = null
) : Method("get")
