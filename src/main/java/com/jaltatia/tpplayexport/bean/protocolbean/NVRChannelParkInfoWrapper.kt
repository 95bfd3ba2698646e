/*
 * Gson bean that maps the JSON "get_park" object onto GetParkInfo.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRChannelParkInfoWrapper(@SerializedName("get_park")val getParkInfo:GetParkInfo)
