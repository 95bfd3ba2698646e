package com.jaltatia.tpplayexport.bean.protocolbean

/**
 * A wiper's work config (mode, duration in minutes, speed) together with its remaining run time;
 * remainingTime above zero means the wiper is running.
 */
data class WiperWorkConfigAndStatus(
    val mode: String,
    val duration: Int,
    val speed: String,
    val remainingTime: Int
)
