/*
 * Maps a disk extend setting between its text level and an integer code; isEnabled treats only the
 * exact text "on" as enabled, so a null enable gives false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import tracelog.MethodTrace

data class ReqHardDiskExtendInfoBean(
    val enable: String? = null,
    var model: String? = null
) {
    /**
     * Reverses toExtendMode for codes 2 to 4; code 1 and any unknown code both fall back to "low".
     */
    fun getExtendModeText(extendMode: Int): String {
        return when (extendMode) {
            3 -> {
                "high"
            }
            2 -> {
                "medium"
            }
            4 -> {
                "extreme"
            }
            else -> {
                "low"
            }
        }
    }

    fun isEnabled(): Boolean {
        MethodTrace.enter(69292)
        val result = TextUtils.equals("on", enable)
        MethodTrace.exit(69292)
        return result
    }

    fun toExtendMode(): Int? {
        MethodTrace.enter(69305)
        val result = when (model) {
            "low" -> 1
            "medium" -> 2
            "high" -> 3
            "extreme" -> 4
            // A null model stays null, so an absent value differs from an unknown text, which maps
            // to 0.
            null -> null
            else -> 0
        }
        MethodTrace.exit(69305)
        return result
    }
}
