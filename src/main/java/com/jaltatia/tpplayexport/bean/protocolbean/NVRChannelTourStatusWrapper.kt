package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wrapper for the "tour_get_status" object of a channel response.
 */
data class NVRChannelTourStatusWrapper(@JsonKeyName("tour_get_status")val getTourStatus:GetNVRChannelTourStatus)
