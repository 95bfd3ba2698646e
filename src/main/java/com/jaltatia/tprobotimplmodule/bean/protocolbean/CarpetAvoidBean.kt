/*
 * Wraps one enabled flag, kept as a nullable String, not Boolean.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class CarpetAvoidBean(
    var enabled:String? = null
)
