/*
 * Data class that Gson serializes into alarm schedules, grouped by detection type, with "do"
 * passed to the Method superclass.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each detection field maps a string key to an inner string-keyed map of CommonSchedule lists.
 * Every field defaults to null, so a caller sets only the detection types it changes. A default
 * Gson instance leaves null fields out of the JSON.
 */
data class NVRChannelAlarmScheduleSet(
    @SerializedName("motion_detection")
    val motionDetection: Map<String, Map<String, List<CommonSchedule>>>? = null,

    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, Map<String, List<CommonSchedule>>>? = null,

    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, Map<String, List<CommonSchedule>>>? = null,

    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, Map<String, List<CommonSchedule>>>? = null,

    @SerializedName("people_detection")
    val peopleDetection: Map<String, Map<String, List<CommonSchedule>>>? = null,

    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, Map<String, List<CommonSchedule>>>? = null,

    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, Map<String, List<CommonSchedule>>>? = null
): Method("do")
