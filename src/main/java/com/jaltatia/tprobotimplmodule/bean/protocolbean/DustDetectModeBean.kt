/*
 * Carries a single enabled value as a nullable String, defaulting to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class DustDetectModeBean(
    var enabled:String?=null
)
