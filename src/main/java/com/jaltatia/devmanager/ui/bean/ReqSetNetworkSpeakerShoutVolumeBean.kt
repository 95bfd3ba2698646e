/*
 * Holds the shout volume as a nullable string, serialized under its property name "volume".
 */
package com.jaltatia.devmanager.ui.bean

class ReqSetNetworkSpeakerShoutVolumeBean(
    val volume: String? = null
)
