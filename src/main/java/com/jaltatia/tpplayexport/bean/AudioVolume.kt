package com.jaltatia.tpplayexport.bean

import g6.c_2

/**
 * Volume may be null in both requests and replies; check before use.
 */
data class AudioVolume (
    @c_2("volume")
    val volume: Int?
)
