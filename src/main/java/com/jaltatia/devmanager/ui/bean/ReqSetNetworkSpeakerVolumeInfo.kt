package com.jaltatia.devmanager.ui.bean

import g6.c_2

/**
 * The channel id and volume are strings, and volume has no annotation, so its JSON key is the
 * property name.
 */
class ReqSetNetworkSpeakerVolumeInfo(
    @c_2("chn_id")
    val chnId: String? = null,
    val volume: String? = null,
)
