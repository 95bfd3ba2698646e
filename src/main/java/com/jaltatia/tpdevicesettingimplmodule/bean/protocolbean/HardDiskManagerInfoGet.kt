/*
 * Builds a request in the same "get" shape as HardDiskManageInfoGet, but its body is a full
 * HardDiskManage.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManagerInfoGet(
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null
) : Method("get")
