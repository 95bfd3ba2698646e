/*
 * Carries learning-care settings whose fields all default to null, so each may stay unset.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class LearningCare(
    val enabled: Boolean? = null,
    val notifyEnabled: Boolean? = null,
    val notifyInterval: Long? = null,
    val electronicDeviceFocusedEnabled: Boolean? = null,
    val miniatureEnabled:Boolean? = null
)
