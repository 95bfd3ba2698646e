/*
 * Maps a single TimeBean and the load_time list, where each entry maps string keys to TimeBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import com.google.gson.annotations.SerializedName
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeBean

data class PowerSupplyTimeBean(
    val time: TimeBean? = null,
    @SerializedName("load_time")
    val loadTime: ArrayList<Map<String, TimeBean>>? = null
)
