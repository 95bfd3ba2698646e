/*
 * Request body that nests a SetPreset as preset.set_preset, with method defaulting to do. The
 * PresetData argument must exist before the outer object is built, so its init trace runs before
 * the outer one.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqSetPreset(
    val preset: PresetData,
    val method: String = "do"
) {
    data class PresetData(
        @SerializedName("set_preset")
        val setPreset: SetPreset
    ) {
        init {
            MethodTrace.begin(46360)
            MethodTrace.end(46360)
        }
    }

    init {
        MethodTrace.begin(46404)
        MethodTrace.end(46404)
    }
}
