package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * A null errorCode means the response carried no error_code field.
 */
data class PolyInfoResponseBean(
    @c_2(value = "error_code")
    val errorCode: Int? = null,
    @c_2(value = "passenger_flow")
    val passengerFlow: ResponsePolyInfosBean? = null
)
