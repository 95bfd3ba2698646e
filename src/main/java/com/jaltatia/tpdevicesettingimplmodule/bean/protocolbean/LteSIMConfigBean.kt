/*
 * Maps sim_config to a list of maps, each keying SIMConfigBean entries by string; null when
 * absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LteSIMConfigBean(
    @SerializedName("sim_config")
    val simConfig: ArrayList<Map<String, SIMConfigBean>>? = null
)
