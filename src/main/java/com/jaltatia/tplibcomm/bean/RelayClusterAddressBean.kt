/*
 * Carries lists of address info and cluster info; SerializedName ties each to the same JSON key
 * under Gson.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Both lists are nullable but have no defaults, so every call must pass them.
 */
data class RelayClusterAddressBean(
    @SerializedName("addressInfoList")
    val addressInfoList: ArrayList<AddressInfo>?,
    @SerializedName("clusterInfoList")
    val clusterInfoList: ArrayList<ClusterInfo>?,
)
