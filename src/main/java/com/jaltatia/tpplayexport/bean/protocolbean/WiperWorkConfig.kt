/*
 * Wiper mode, duration and speed, each a nullable string named after its JSON key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class WiperWorkConfig(
    val mode: String? = null,
    val duration: String? = null,
    val speed: String? = null
)
