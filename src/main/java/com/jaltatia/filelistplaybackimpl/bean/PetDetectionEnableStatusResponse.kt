/*
 * Holds a detection on/off switch and its sensitivity as raw strings.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class PetDetectionEnableStatusResponse(
    val enabled: String?,
    val sensitivity: String?
) {
    /**
     * True only for exactly "on"; null, "off" or "ON" give false, since the comparison is
     * case-sensitive.
     */
    fun isEnable(): Boolean {
        MethodTrace.enter(49307)
        val enableDetection = "on" == enabled
        MethodTrace.exit(49307)
        return enableDetection
    }
}
