/*
 * Maps JSON "update_flag" and an "up_list" array of ChmUpdateStatusInfoBean entries; both default
 * to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmUpdateStatusBean(
    @SerializedName("update_flag")
    val updateFlag: Int? = null,
    @SerializedName("up_list")
    val upgradeList: ArrayList<ChmUpdateStatusInfoBean>? = null
)
