package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wrapper for the "get_park" object of a channel response.
 */
data class NVRChannelParkInfoWrapper(@JsonKeyName("get_park")val getParkInfo:GetParkInfo)
