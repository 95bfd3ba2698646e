/*
 * Gson request body for the set method, carrying video and picture storage quotas under the
 * harddisk_manage key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManagerInfoSet(
    @SerializedName("harddisk_manage") val hardDiskManage: HardDiskManagerQuotaSpaceInfo? = null
) : Method("set")
