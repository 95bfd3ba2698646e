/*
 * Nests a RemovePreset inside Preset inside the outer request, whose method defaults to "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqRemovePreset(val preset: Preset,
                      val method: String = "do"){
    init {
        MethodTrace.enter(45900)
        MethodTrace.exit(45900)
    }
    data class Preset(@field:SerializedName("remove_preset")
                      val removePreset: RemovePreset){
        init {
            MethodTrace.enter(45862)
            MethodTrace.exit(45862)
        }
    }
}
