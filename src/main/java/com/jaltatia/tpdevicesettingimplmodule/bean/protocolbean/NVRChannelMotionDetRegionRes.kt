/*
 * Gson maps a response's region_info array onto a nullable list of MotionDetRegionInfo.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRChannelMotionDetRegionRes constructor(
    @SerializedName("region_info")
    val regionInfo: List<MotionDetRegionInfo>?
){

}
