/*
 * Set request carrying new hard disk and SD card settings, with the same types as
 * StorageAssistantInfo.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class StorageManageSet (
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null,
    @SerializedName("sd_manage")
    val sdManage: SDManager? = null
) : Method("set")
