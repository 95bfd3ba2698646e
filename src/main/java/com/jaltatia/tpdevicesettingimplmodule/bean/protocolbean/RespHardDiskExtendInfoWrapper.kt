package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.SerializedName

/**
 * A response carries a request-side bean; a missing "hd_extend" leaves it null by default.
 */
data class RespHardDiskExtendInfoWrapper(
    @SerializedName("hd_extend")
    val hdextend: ReqHardDiskExtendInfoBean? = null
)
