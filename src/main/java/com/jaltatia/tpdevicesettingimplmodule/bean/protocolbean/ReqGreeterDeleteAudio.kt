package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Request body for the greeter delete_audio action; method defaults to "do", and id lists the
 * audio ids to remove.
 */
data class ReqGreeterDeleteAudio(
    val greeter: Greeter,
    val method: String = "do"
) {

    /**
     * Kotlin runs init blocks in declaration order, so this enter call precedes property setup and the
     * exit call in the later init block.
     */
    init {
        MethodTrace.enter(68889)
    }

    data class Greeter(
        @SerializedName("delete_audio")
        val deleteAudio: DeleteAudio
    ) {

        init {
            MethodTrace.enter(68860)
            MethodTrace.exit(68860)
        }

        data class DeleteAudio(
            val id: List<String>
        ) {

            init {
                MethodTrace.enter(68828)
                MethodTrace.exit(68828)
            }
        }
    }

    init {
        MethodTrace.exit(68889)
    }
}
