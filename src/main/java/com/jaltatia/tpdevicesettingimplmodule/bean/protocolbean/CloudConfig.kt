package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

//configBean
data class CloudConfig(
    @JsonKeyName("update_plugins")
    val updatePlugins: UpdatePlugins? = null
)
