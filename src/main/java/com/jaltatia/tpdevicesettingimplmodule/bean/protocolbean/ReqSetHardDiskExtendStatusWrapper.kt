package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * The "hd_extend" object is null when no info bean is passed.
 */
data class ReqSetHardDiskExtendStatusWrapper(
    @JsonKeyName("hd_extend")
    val hdExtendSet: ReqHardDiskExtendInfoBean? = null
)
