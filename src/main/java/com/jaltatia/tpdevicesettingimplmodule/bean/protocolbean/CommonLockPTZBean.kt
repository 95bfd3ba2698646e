/*
 * Gson payload of three optional strings: time, channel and nvrChannelID.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * nvrChannelID is read from and written to the JSON key chn_id.
 */
data class CommonLockPTZBean(val time : String? = null,
                             val channel: String? = null,
                             @SerializedName("chn_id")
                             val nvrChannelID: String? = null)
{
}
