package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Maps string keys to ChannelGetBean for each detection type. Null fields mean that type was not
 * requested or returned. The class passes "do" to Method.
 */
data class NVRChannelDetectionRegionGet(
    @c_2("intrusion_detection")
    val intrusionDetection: Map<String, ChannelGetBean>? = null,

    @c_2("linecross_detection")
    val lineCrossDetection: Map<String, ChannelGetBean>? = null,

    @c_2("motion_detection")
    val motionDetection: Map<String, ChannelGetBean>? = null,

    @c_2("fallingobject_detection")
    val fallingobjectDetection: Map<String, ChannelGetBean>? = null,

    @c_2("people_detection")
    val peopleDetection: Map<String, ChannelGetBean>? = null,

    @c_2("vehicle_detection")
    val vehicleDetection: Map<String, ChannelGetBean>? = null,

    @c_2("ebike_detection")
    val ebikeDetection: Map<String, ChannelGetBean>? = null
): Method("do")
