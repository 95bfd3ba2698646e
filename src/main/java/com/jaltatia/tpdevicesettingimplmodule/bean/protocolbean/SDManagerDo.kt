/*
 * Wraps an SDManager under the sd_manage key and passes "do" to the Method supertype constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SDManagerDo(
    @SerializedName("sd_manage")
    val sdManage: SDManager?
) : Method("do") {
    constructor() : this(null){
        MethodTrace.enter(72755)
        MethodTrace.exit(72755)
    }
}
