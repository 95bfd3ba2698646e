/*
 * Holds one channel id, which Gson reads and writes under the JSON key "chn_id".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetTourInfo(@SerializedName("chn_id") var channelId: String)
