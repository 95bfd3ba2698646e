/*
 * Builds a Method("set") request whose lte_manager object maps each string key to a SIMConfigBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LteManagerSIMConfigSet(
    @SerializedName("lte_manager")
    val lteManager: Map<String, SIMConfigBean>? = null
): Method("set")
