package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The "hd_extend" object is null when no info bean is passed.
 */
data class ReqSetHardDiskExtendStatusWrapper(
    @JsonKeyName("hd_extend")
    val hdExtendSet: ReqHardDiskExtendInfoBean? = null
)
