/*
 * Query for the highlight list: a client id plus start and end times, all sent as strings.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class PetHighlightReq(
    @SerializedName("client_id")
    val clientID: String? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null
)
