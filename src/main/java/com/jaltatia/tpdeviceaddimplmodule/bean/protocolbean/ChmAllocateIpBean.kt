package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps allocation info under the "chm_alloc_dev_ip" key; it has no default and cannot be null.
 */
data class ChmAllocateIpBean(
    @c_2("chm_alloc_dev_ip")
    val chmDevAllocateIpInfoBean:ChmDevAllocateIpInfoBean
)
