/*
 * Gson bean that maps the JSON "get_tour" object onto GetTourInfo.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRChannelTourInfoWrapper(@SerializedName("get_tour")val getTourStatus: GetTourInfo)
