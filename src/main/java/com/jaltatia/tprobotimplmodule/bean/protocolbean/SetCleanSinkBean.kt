/*
 * Carries a single nullable string state for setting the clean sink.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class SetCleanSinkBean(
    var state: String? = null
)
