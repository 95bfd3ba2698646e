package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * relayUrl has no default, so every constructor call must pass it, even as null.
 */
data class ClusterInfo(
    var clusterId: String? = "",
    var relayUrl: RelayUrl?,
    var relayMasterUrl: String? = "",
    @field:c_2("relayMasterDualstackUrl") var relayMasterDualStackUrl: String? = ""
)
