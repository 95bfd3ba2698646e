/*
 * Groups sound alarm settings per detection type into one JSON object; with Gson's default
 * settings, null entries are left out, so a request carries only the detections that were filled.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys, e.g. loiteringDetection is read and written as
 * "HoveringDet".
 */
data class AppMallSmartSoundAlarmSet(
    @SerializedName("HoveringDet")
    val loiteringDetection: AppMallSoundAlarmInfo? = null,

    @SerializedName("GatheringDetection")
    val gatheringDetection: AppMallSoundAlarmInfo? = null,

    @SerializedName("FastMovingDet")
    val fastmovingDetection: AppMallSoundAlarmInfo? = null,

    @SerializedName("ParkingDet")
    val parkingDetection: AppMallSoundAlarmInfo? = null,
    @SerializedName("VehicleDetection")
    val vehicleDetection: AppMallSoundAlarmInfo? = null,

    @SerializedName("FaceCapture")
    val faceDetection: AppMallSoundAlarmInfo? = null,

    @SerializedName("AudioAbnormalDet")
    val audioAbnormalDet : AppMallSoundAlarmInfo? = null
)
