/*
 * Wraps a hard disk extend request under the JSON key hd_extend, with the field defaulting to
 * null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqSetHardDiskExtendStatusWrapper(
    @SerializedName("hd_extend")
    val hdExtendSet: ReqHardDiskExtendInfoBean? = null
)
