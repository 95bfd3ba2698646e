/*
 * Same shape as RespGreeterDevPre but read from the greeter_usr_def key; each list item maps
 * string keys to RespGreeterFile.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespGreeterUsrDef(
    val greeter: Greeter?
) {
    data class Greeter(
        @SerializedName("greeter_usr_def")
        val greeterUsrDef: List<Map<String, RespGreeterFile>>?
    )
}
