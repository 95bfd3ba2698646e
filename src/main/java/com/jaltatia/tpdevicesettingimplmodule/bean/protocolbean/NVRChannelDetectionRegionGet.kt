/*
 * Data class that reads the detection regions of each channel from the JSON, grouped by detection
 * type, with "do" passed to the Method superclass.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each field maps a string key to a ChannelGetBean. It stays null when its JSON key is absent. The
 * set of types differs from the schedule bean: falling-object is here, and tamper is not.
 */
data class NVRChannelDetectionRegionGet(
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, ChannelGetBean>? = null,

    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, ChannelGetBean>? = null,

    @SerializedName("motion_detection")
    val motionDetection: Map<String, ChannelGetBean>? = null,

    @SerializedName("fallingobject_detection")
    val fallingobjectDetection: Map<String, ChannelGetBean>? = null,

    @SerializedName("people_detection")
    val peopleDetection: Map<String, ChannelGetBean>? = null,

    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, ChannelGetBean>? = null,

    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, ChannelGetBean>? = null
): Method("do")
