/*
 * Gson bean for one firmware upgrade entry: its version, release date, download link and
 * release-log text or link.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class FirmwareUpgradeInfo(
    val type: Int = 0,
    val version: String? = null,
    val location: Int = 0,
    @SerializedName("release_date")
    val releaseDate: String? = null,
    @SerializedName("download_url")
    val downloadUrl: String? = null,
    @SerializedName("release_log")
    val releaseLog: String? = null,
    @SerializedName("release_log_url")
    val releaseLogUrl: String? = null
)
