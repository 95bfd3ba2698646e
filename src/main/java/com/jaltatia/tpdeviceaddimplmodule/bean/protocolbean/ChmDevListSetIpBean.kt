package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName name gives the wire key chm_set_device_list_ip; renaming the property keeps that key.
 */
data class ChmDevListSetIpBean(
    @SerializedName("chm_set_device_list_ip")
    val devIpConflictDetctBean: ChmDevSetIpListBean
)
