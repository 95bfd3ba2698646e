package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The c_2 name gives the wire key chm_set_device_list_ip; renaming the property keeps that key.
 */
data class ChmDevListSetIpBean(
    @c_2("chm_set_device_list_ip")
    val devIpConflictDetctBean: ChmDevSetIpListBean
)
