/*
 * Maps the current_mode field through Gson to a string that defaults to empty, and converts it to
 * an int on request.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.jaltatia.text.string.toIntSafe

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

class StatusEntity constructor(
    @SerializedName("current_mode") val currentMode: String = ""
) {
    init {
        MethodTrace.enter(33352)
        MethodTrace.exit(33352)
    }

    fun getUserModeInt(): Int {
        MethodTrace.enter(33362)
        // The parse runs again on every call; the result is not cached.
        val intSafe = currentMode.toIntSafe()
        MethodTrace.exit(33362)
        return intSafe
    }
}
