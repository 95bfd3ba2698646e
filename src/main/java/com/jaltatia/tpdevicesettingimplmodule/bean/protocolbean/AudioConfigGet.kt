/*
 * Passes "get" to the Method superclass constructor and carries an optional CommonGetBean under
 * Gson key audio_config; construction is traced.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class AudioConfigGet(@SerializedName("audio_config") val audioConfig: CommonGetBean? = null
): Method("get"){
    init {
        MethodTrace.enter(33579)
        MethodTrace.exit(33579)
    }
}
