/*
 * Holds a volume integer, which stays null when the JSON omits it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class SystemAudio (
    val volume: Int? = null
)
