/*
 * Holds an optional list of name strings, null by default rather than empty.
 */
package com.jaltatia.devmanager.ui.bean

data class ReqGetNetworkSpeakerShoutVolumeBean(
    val name: List<String>? = null
)
