/*
 * Holds a security bulletin status parsed by Gson, whose three fields may be missing. It exposes
 * non-null views: both switches fall back to false and the humanoid period falls back to an empty
 * string.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CheckSecurityBulletinStatusBean(@SerializedName("isHighlightOpen") val _isHightlightOpen: Boolean?,
                                           @SerializedName("isMsgPushOpen") val _isMsgPushOpen: Boolean?,
                                           @SerializedName("humanoidPeriod") val _humanoidPeriod: String? = null) {

    /**
     * Reads the raw field on each access, so a JSON null or absent key gives false.
     */
    val isHighlightOpen: Boolean
        get() {
            MethodTrace.enter(30078)
            val result = this._isHightlightOpen?: false
            MethodTrace.exit(30078)
            return result
        }

    val isMsgPushOpen: Boolean
        get() {
            MethodTrace.enter(30081)
            val result = this._isMsgPushOpen?: false
            MethodTrace.exit(30081)
            return result
        }

    val humanoidPeriod: String
        get() {
            // The null default on _humanoidPeriod lets the constructor be called with only the two
            // switch values.
            return this._humanoidPeriod?: ""
        }

}
