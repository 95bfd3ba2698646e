package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * errorCode is required, while the network object may be missing and leaves networkInfoBean null.
 */
data class NetworkInfo(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("network")
    val networkInfoBean: NetworkInfoBean?
)
