/*
 * Gson request body that serializes picIdList as a JSON array under the key pic_id.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevDeleteMissionPicReq(
    @field:SerializedName("pic_id")
    val picIdList: ArrayList<String>
) {
    init {
        MethodTrace.enter(38075)
        MethodTrace.exit(38075)
    }
}
