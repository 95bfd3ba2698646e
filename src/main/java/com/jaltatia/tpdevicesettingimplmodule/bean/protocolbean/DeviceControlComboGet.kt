package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * One "get" request combining led, audio_config and image; null fields may be left out.
 */
data class DeviceControlComboGet (
    @JsonKeyName("led")
    var led: CommonGetBean? = null,
    @JsonKeyName("audio_config")
    var audioConfig: CommonGetBean? = null,
    @JsonKeyName("image")
    var image: CommonGetBean? = null
):Method("get")
