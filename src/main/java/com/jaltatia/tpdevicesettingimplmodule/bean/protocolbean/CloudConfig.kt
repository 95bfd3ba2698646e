package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

//configBean
data class CloudConfig(
    @SerializedName("update_plugins")
    val updatePlugins: UpdatePlugins? = null
)
