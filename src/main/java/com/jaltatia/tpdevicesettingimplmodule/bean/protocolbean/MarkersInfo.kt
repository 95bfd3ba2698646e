/*
 * Wraps marker settings whose fields default to empty strings, and turns them into a boolean
 * switch state and a colour name for display.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import app.devicehelper.UiHelper
import tracelog.MethodTrace

data class MarkersInfo(
    var enabled: String? = "",
    var color: String? = ""
) {
    /**
     * True only for exactly "on": case-sensitive, so "ON", an empty string or null all give false;
     * the trace exit runs after the result is computed.
     */
    fun isMarkersEnable(): Boolean {
        MethodTrace.enter(58414)
        return enabled.equals("on").also {
            MethodTrace.exit(58414)
        }
    }

    /**
     * The stored colour code is passed as is to UiHelper.colorCodeToName, and its result is
     * returned unchanged.
     */
    fun getCurrentColor(): String? {
        MethodTrace.enter(58417)
        return UiHelper.colorCodeToName(color).also {
            MethodTrace.exit(58417)
        }
    }
}
