/*
 * Carries a location and mode as strings, both null by default.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class AssignLocationBean(
    var location: String? = null,
    var mode: String? = null
)
