package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Map keys are section names under "people_detection"; a null map leaves that key without content.
 */
data class HumanoidMarkersSet(
    @JsonKeyName("people_detection")
    val peopleDetection: Map<String, Markers>? = null
): Method("set")
