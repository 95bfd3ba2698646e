/*
 * Gson-mapped response whose greeter object carries greeter_dev_pre, a nullable list of maps from
 * string keys to RespGreeterFile entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespGreeterDevPre(
    val greeter: Greeter?
) {
    data class Greeter(
        @SerializedName("greeter_dev_pre")
        val greeterDevPre: List<Map<String, RespGreeterFile>>?
    )
}
