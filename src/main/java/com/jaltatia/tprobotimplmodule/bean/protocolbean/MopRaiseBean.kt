/*
 * Holds a single enabled flag as a nullable string, defaulting to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class MopRaiseBean(
        var enabled: String? = null
)
