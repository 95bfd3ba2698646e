/*
 * Gson-mapped holder that reads the status block from the JSON key lte_manager.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LTEStatusInfoManager(
    @SerializedName("lte_manager")
    val lteManager: LTEStatusInfo?
)
