/*
 * Gson wrapper that reads the hd_extend object into a ReqHardDiskExtendInfoBean, leaving it null
 * when that key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespHardDiskExtendInfoWrapper(
    @SerializedName("hd_extend")
    val hdextend: ReqHardDiskExtendInfoBean? = null
)
