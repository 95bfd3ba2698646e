/*
 * Builds a request that passes "get" to Method and carries a HardDiskManageInfoGetBean under
 * "harddisk_manage".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManageInfoGet(
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManageInfoGetBean? = null
) : Method("get")
