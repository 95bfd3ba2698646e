/*
 * Holds a heat-map request's channel and time range, which Gson writes under the keys channel,
 * start_time and end_time; only this module can construct it.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/*
 * @Type:热力图的请求参数（通道号，开始时间，结束时间）
 *
 */
class GetHeatMap internal constructor(channelID: String,
                                      startTime: String, endTime: String) {
    @SerializedName("channel")
    val channelID: String

    @SerializedName("start_time")
    val startTime: String

    @SerializedName("end_time")
    val endTime: String

    /**
     * Copies each constructor argument into its field, wrapped in a matching trace begin and end.
     */
    init {
        MethodTrace.begin(38819)
        this.channelID = channelID
        this.startTime = startTime
        this.endTime = endTime
        MethodTrace.end(38819)
    }
}
