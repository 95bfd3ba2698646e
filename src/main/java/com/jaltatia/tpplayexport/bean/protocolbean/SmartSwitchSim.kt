/*
 * A Method built with "set" that carries InfoData under the "lte_manager" key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SmartSwitchSim(
    @SerializedName("lte_manager")
    val infoData: InfoData? = null
) :
    Method("set")
