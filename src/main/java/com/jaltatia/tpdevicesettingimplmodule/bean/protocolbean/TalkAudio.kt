/*
 * Holds an optional integer volume, which is null when no value is given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class TalkAudio(
    val volume: Int? = null
)
