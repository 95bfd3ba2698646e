/*
 * Holds nullable lists of ids and stay_time strings for changing tour spots.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqModifyTourSpot(val id: List<String>?, @SerializedName("stay_time") val stayTime: List<String>?)
