/*
 * Audio play parameters with a required type and id, plus an optional voice URL and audio format
 * fields that default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PlayAudio(
    val type: Int,
    val id: String,
    val voice_url : String? = null,
    val format : String? = null,
    val sample_rate : Int? = null,
    val bit_width : Int? = null,
    val channel : Int? = null
)
