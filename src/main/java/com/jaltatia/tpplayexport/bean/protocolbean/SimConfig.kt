/*
 * Holds the "sim_config" list; each element maps string keys to a SimConfigBean.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SimConfig(
    @SerializedName("sim_config")
    val simConfigList: List<Map<String, SimConfigBean>>? = null
)
