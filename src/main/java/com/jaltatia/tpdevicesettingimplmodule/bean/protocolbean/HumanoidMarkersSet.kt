/*
 * Set request body that maps section names to Markers under people_detection, and the map may be
 * null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HumanoidMarkersSet(
    @SerializedName("people_detection")
    val peopleDetection: Map<String, Markers>? = null
): Method("set")
