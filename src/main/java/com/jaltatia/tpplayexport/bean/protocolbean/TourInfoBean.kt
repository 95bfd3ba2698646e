/*
 * Tour state read by Gson; both values are nullable strings, and tourType comes from "tour_type".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class TourInfoBean(
    /**
     * 是否使能巡航
     */
    val enabled: String?,
    /**
     * 巡航类型
     */
    @SerializedName("tour_type")
    val tourType: String?
)
