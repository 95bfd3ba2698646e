package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sends method "get" with the full HardDiskManage body. HardDiskManageInfoGet uses a body that
 * holds only a name.
 */
data class HardDiskManagerInfoGet(
    @JsonKeyName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null
) : Method("get")
