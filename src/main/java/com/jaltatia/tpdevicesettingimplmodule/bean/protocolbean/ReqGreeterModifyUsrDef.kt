/*
 * Wraps a GreeterModifyAudio in a "do" request, placing it under the modify_audio key inside
 * greeter when Gson serializes it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqGreeterModifyUsrDef(
    val greeter: Greeter,
    val method: String = "do"
) {

    init {
        MethodTrace.enter(69049)
    }

    data class Greeter(
        @SerializedName("modify_audio")
        val modifyAudio: GreeterModifyAudio
    ) {

        init {
            MethodTrace.enter(69015)
            MethodTrace.exit(69015)
        }
    }

    init {
        MethodTrace.exit(69049)
    }
}
