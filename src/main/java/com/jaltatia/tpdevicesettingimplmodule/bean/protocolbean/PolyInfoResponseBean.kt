/*
 * Gson target for the reply; every field defaults to null, so a missing JSON key leaves it null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PolyInfoResponseBean(
    @SerializedName(value = "error_code")
    val errorCode: Int? = null,
    @SerializedName(value = "passenger_flow")
    val passengerFlow: ResponsePolyInfosBean? = null
)
