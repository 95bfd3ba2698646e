/*
 * Gson response with error_code and harddisk_manage, a map of lists of maps whose values are
 * SdLifetimeInfo.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SdLifetimeInfoResp(
    @SerializedName("error_code")
    val errorCode: Int?,
    @SerializedName("harddisk_manage")
    val hardDiskManage: Map<String, List<Map<String, SdLifetimeInfo>>>? = null
)
