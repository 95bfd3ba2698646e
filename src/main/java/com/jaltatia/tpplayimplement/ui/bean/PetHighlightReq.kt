package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Start and end times are kept as strings, matching the string form read back in PetHighlightBean.
 */
data class PetHighlightReq(
    @c_2("client_id")
    val clientID: String? = null,
    @c_2("start_time")
    val startTime: String? = null,
    @c_2("end_time")
    val endTime: String? = null
)
