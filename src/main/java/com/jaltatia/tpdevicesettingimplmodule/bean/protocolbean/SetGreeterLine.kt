/*
 * Holds a Gson-mapped payload whose greeter map is written under the JSON key "greeter", with
 * method defaulting to "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SetGreeterLine(
    @SerializedName("greeter")
    val greeterLine:Map<String, GreeterRawBean>?,
    val method: String = "set"
) {
    init {
        MethodTrace.enter(73895)
        MethodTrace.exit(73895)
    }
}
