package com.jaltatia.devmanager.ui.bean

import serialization.JsonKeyName

/**
 * Serialized under key "chm_manual_refresh_ex" rather than the property name manualRefresh.
 */
data class ReqGetNetworkSpeakerInfoWrapper(
    @JsonKeyName("chm_manual_refresh_ex")
    val manualRefresh: ReqGetNetworkSpeakerInfoBean? = null
)
