/*
 * Response pairing a non-null error_code with a nullable "network" section read as
 * NetworkInfoBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NetworkInfo(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("network")
    val networkInfoBean: NetworkInfoBean?
)
