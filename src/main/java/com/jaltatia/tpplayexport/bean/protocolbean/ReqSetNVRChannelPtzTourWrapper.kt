/*
 * Holds a nullable ReqNVRChannelPtzTourDetailBean, which Gson writes under the JSON key save_tour.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqSetNVRChannelPtzTourWrapper(@field:SerializedName("save_tour") val nvrChannelPtzTourBean: ReqNVRChannelPtzTourDetailBean?)
