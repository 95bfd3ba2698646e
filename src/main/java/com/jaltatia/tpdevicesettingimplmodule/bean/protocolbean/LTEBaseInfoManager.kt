/*
 * Gson-mapped holder whose nullable lteManager is read from the JSON key lte_manager.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LTEBaseInfoManager(
    @SerializedName("lte_manager")
    val lteManager: LTEBaseInfo?
)
