/*
 * Holds, for each of seven detection types, a two-level string-keyed map of
 * NVRChannelNotifyInfoBean lists under its snake_case JSON key via Gson @SerializedName, and
 * passes "do" to the Method superclass constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a caller can pass only the detection types it sets as named
 * arguments.
 */
data class NVRChannelSmartNotifySet(
    @SerializedName("motion_detection")
    val motionDetection: Map<String, Map<String, List<NVRChannelNotifyInfoBean>>>? = null,
    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, Map<String, List<NVRChannelNotifyInfoBean>>>? = null,
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, Map<String, List<NVRChannelNotifyInfoBean>>>? = null,
    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, Map<String, List<NVRChannelNotifyInfoBean>>>? = null,
    @SerializedName("people_detection")
    val peopleDetection: Map<String, Map<String, List<NVRChannelNotifyInfoBean>>>? = null,
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, Map<String, List<NVRChannelNotifyInfoBean>>>? = null,
    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, Map<String, List<NVRChannelNotifyInfoBean>>>? = null
) : Method("do")
