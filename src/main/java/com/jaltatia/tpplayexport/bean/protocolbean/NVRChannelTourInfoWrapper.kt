package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wrapper for the "get_tour" object of a channel response.
 */
data class NVRChannelTourInfoWrapper(@JsonKeyName("get_tour")val getTourStatus: GetTourInfo)
