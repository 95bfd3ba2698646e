/*
 * Gson-mapped body for disk management: disk loop, per-disk info, format request and status,
 * extra-long storage and names, each defaulting to null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManage(
    @SerializedName("harddisk")
    val hardDisk: Loop? = null,
    @SerializedName("hd_info")
    val hardDiskInfo: List<Map<String, HardDiskInfo>>? = null,
    @SerializedName("format_hd")
    val formatHD: String? = null,
    @SerializedName("get_format_status")
    val getFormatStatus: GetFormatStatusBean? = null,
    @SerializedName("extra_long_storage")
    val extraLongStorage: ExtraLongStorageInfoBean? = null,
    val name: List<String>? = null
)
