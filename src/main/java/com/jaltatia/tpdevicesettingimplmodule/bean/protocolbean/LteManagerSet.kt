/*
 * Builds a Method("set") request sending an LteManagerBean, and so its info_data, under
 * lte_manager.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LteManagerSet(
    @SerializedName("lte_manager")
    val lteManager: LteManagerBean? = null
): Method("set")
