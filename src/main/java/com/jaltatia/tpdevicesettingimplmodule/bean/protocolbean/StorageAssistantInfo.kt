/*
 * Response body with the hard disk, SD card and keyed video sections; any section missing from the
 * JSON stays null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class StorageAssistantInfo (
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManage? = null,
    @SerializedName("sd_manage")
    val sdManage: SDManager? = null,
    val video: Map<String, VideoInfo>? = null
)
