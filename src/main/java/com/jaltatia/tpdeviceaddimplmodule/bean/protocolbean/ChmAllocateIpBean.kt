/*
 * Nests a non-null allocation info object under the chm_alloc_dev_ip JSON key.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmAllocateIpBean(
    @SerializedName("chm_alloc_dev_ip")
    val chmDevAllocateIpInfoBean:ChmDevAllocateIpInfoBean
)
