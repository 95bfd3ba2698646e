/*
 * Models one OSD label's position and on/off flag read from JSON, exposing the raw enabled string
 * along with a derived Boolean enable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/**
 * enabled has no default, unlike the coordinates, so Kotlin callers building this must pass it
 * explicitly; enable is derived and takes no part in equals or hashCode.
 */
data class OSDLabelCoorInfo(
    @SerializedName("x_coor")
    val xCoor: Int? = null,

    @SerializedName("y_coor")
    val yCoor: Int? = null,

    val enabled: String?
    ) {

    // True when the label is switched "on"
    val enable: Boolean
        get() {
            // TextUtils.equals handles null, so a null enabled yields false; matching is exact and
            // case-sensitive, so "ON" also yields false.
            MethodTrace.enter(63015)
            val isEnable = TextUtils.equals(enabled, "on")
            MethodTrace.exit(63015)
            return isEnable
        }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(63051)
        if (this === other) {
            MethodTrace.exit(63051)
            return true
        }
        if (other !is OSDLabelCoorInfo) {
            MethodTrace.exit(63051)
            return false
        }
        if (xCoor != other.xCoor) {
            MethodTrace.exit(63051)
            return false
        }
        if (yCoor != other.yCoor) {
            MethodTrace.exit(63051)
            return false
        }
        if (enabled != other.enabled) {
            MethodTrace.exit(63051)
            return false
        }
        MethodTrace.exit(63051)
        return true

    }

    override fun hashCode(): Int {
        MethodTrace.enter(63045)
        // Null coordinates count as 0; for example xCoor 2, yCoor 3 and enabled null give 31*2+3 =
        // 65, then 31*65+0 = 2015.
        var result = xCoor ?: 0
        result = 31 * result + (yCoor ?: 0)
        result = 31 * result + (enabled?.hashCode() ?: 0)
        MethodTrace.exit(63045)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(63038)
        val description = "OSDLabelCoorInfo(xCoor=$xCoor, yCoor=$yCoor, enabled=$enabled)"
        MethodTrace.exit(63038)
        return description
    }
}
