/*
 * Wraps a nullable list of per-channel volume results.
 */
package com.jaltatia.devmanager.ui.bean

data class RespSetNetworkSpeakerVolume(
    val result: List<RespSetNetworkSpeakerVolumeBean>? = null
)
