/*
 * Passes "get" to Method; each of its three mutable CommonGetBean fields maps one JSON key and
 * defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceControlComboGet (
    @SerializedName("led")
    var led: CommonGetBean? = null,
    @SerializedName("audio_config")
    var audioConfig: CommonGetBean? = null,
    @SerializedName("image")
    var image: CommonGetBean? = null
):Method("get")
