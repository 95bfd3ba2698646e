/*
 * Builds a request that passes "set" to Method and puts the extend-status wrapper under
 * "harddisk_manage".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManageInfoSet(
    @SerializedName("harddisk_manage")
    val hardDiskManage: ReqSetHardDiskExtendStatusWrapper? = null
) : Method("set")
