/*
 * Records monitor resolution state; all three fields are required because none has a default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class MonitorStatus(
    val selfAdaptionResolution: Boolean,
    val currentResolution: String,
    val optimizedResolution: String
)
