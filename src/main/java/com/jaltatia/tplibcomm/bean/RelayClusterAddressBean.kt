package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * Both lists are nullable with no default, so callers must pass null explicitly.
 */
data class RelayClusterAddressBean(
    @c_2("addressInfoList")
    val addressInfoList: ArrayList<AddressInfo>?,
    @c_2("clusterInfoList")
    val clusterInfoList: ArrayList<ClusterInfo>?,
)
