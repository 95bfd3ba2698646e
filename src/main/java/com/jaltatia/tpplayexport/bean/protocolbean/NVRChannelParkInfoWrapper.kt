package com.jaltatia.tpplayexport.bean.protocolbean

import g6.JsonKeyName

/**
 * Wrapper for the "get_park" object of a channel response.
 */
internal data class NVRChannelParkInfoWrapper(@JsonKeyName("get_park")val getParkInfo:GetParkInfo)
