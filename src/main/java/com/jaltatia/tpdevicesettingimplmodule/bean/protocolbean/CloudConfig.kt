package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import jsonkey.JsonKeyName

//configBean
data class CloudConfig(
    @JsonKeyName("update_plugins")
    val updatePlugins: UpdatePlugins? = null
)
