/*
 * Wraps a ReqGreeterTestAudioBean in a "do" request under greeter's test_audio key; Greeter is
 * built first, so its trace pair finishes before the outer enter.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqGreeterTestAudio(
    val greeter: Greeter,
    val method: String = "do"
) {

    init {
        MethodTrace.enter(69147)
    }

    data class Greeter(
        @SerializedName("test_audio")
        val testAudio: ReqGreeterTestAudioBean
    ) {

        init {
            MethodTrace.enter(69109)
            MethodTrace.exit(69109)
        }
    }

    init {
        MethodTrace.exit(69147)
    }
}
