/*
 * Gson response model that maps the harddisk_manage object to one nullable property.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * If the harddisk_manage key is missing, hardDiskManage stays null.
 */
data class HardDiskExtendInfoResp(
    @field:SerializedName("harddisk_manage")
    val hardDiskManage: RespHardDiskExtendInfoWrapper? = null
)
