/*
 * Maps an lte_manager object to an LteSIMConfigBean; unlike LteManagerGet, it extends no Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LteManagerSIMConfigGet(
    @SerializedName("lte_manager")
    val lteManager: LteSIMConfigBean? = null
)
