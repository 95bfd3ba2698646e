/*
 * Get request for the hard disk, SD card and video sections; Gson leaves out sections kept null by
 * default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class StorageAssistantInfoGet(
    @SerializedName("harddisk_manage")
    var hardDiskManage: CommonGetBean? = null,
    @SerializedName("sd_manage")
    var sdManage: CommonGetBean? = null,
    var video: CommonGetBean? = null
): Method("get")
