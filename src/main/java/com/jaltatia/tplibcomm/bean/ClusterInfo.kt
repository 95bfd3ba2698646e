/*
 * Holds a cluster id and relay addresses; Gson fills relayMasterDualStackUrl from the JSON key
 * relayMasterDualstackUrl.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class ClusterInfo(
    var clusterId: String? = "",
    var relayUrl: RelayUrl?,
    var relayMasterUrl: String? = "",
    @field:SerializedName("relayMasterDualstackUrl") var relayMasterDualStackUrl: String? = ""
)
