/*
 * Holds the quota-space data found under "harddisk_manage" and, unlike its neighbours, extends no
 * Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManagerInfo(
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManagerQuotaSpaceInfo? = null
)
