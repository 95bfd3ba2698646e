package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Set request sending disk and SD card management settings; null fields are left out of the
 * request.
 */
data class StorageManageSet (
    @JsonKeyName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null,
    @JsonKeyName("sd_manage")
    val sdManage: SDManager? = null
) : Method("set")
