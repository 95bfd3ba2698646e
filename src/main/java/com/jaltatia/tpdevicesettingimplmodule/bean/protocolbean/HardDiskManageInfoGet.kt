package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sends method "get" with one harddisk_manage object, which says which section to read.
 */
data class HardDiskManageInfoGet(
    @JsonKeyName("harddisk_manage")
    val hardDiskManage: HardDiskManageInfoGetBean? = null
) : Method("get")
