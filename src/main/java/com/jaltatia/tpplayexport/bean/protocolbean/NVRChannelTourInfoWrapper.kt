package com.jaltatia.tpplayexport.bean.protocolbean

import g6.JsonKeyName

/**
 * Wrapper for the "get_tour" object of a channel response.
 */
internal data class NVRChannelTourInfoWrapper(@JsonKeyName("get_tour")val getTourStatus: GetTourInfo)
