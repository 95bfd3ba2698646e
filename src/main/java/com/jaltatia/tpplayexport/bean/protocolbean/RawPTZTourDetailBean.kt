/*
 * Gson model holding tour details as strings and string lists; all-null defaults give it a
 * no-argument constructor, and nothing here checks that the five spot lists have matching sizes.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RawPTZTourDetailBean(
        val name: String? = null,
        @SerializedName("recurring_times") val recurringTimes: String? = null,
        @SerializedName("recurring_duration") val recurringDuration: String? = null,
        @SerializedName("spot_id") val spotId: List<String>? = null,
        @SerializedName("spot_stay_time") val spotStayTime: List<String>? = null,
        @SerializedName("spot_speed_pan") val spotSpeedPan: List<String>? = null,
        @SerializedName("spot_speed_tilt") val spotSpeedTilt: List<String>? = null,
        @SerializedName("spot_speed_zoom") val spotSpeedZoom: List<String>? = null
)
