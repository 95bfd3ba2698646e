package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each field maps to a device detection name that differs from the Kotlin name, e.g. "HoveringDet"
 * for loitering. Every field defaults to null, so a request can carry only the detections being
 * changed.
 */
data class AppMallSmartSoundAlarmSet(
    @c_2("HoveringDet")
    val loiteringDetection: AppMallSoundAlarmInfo? = null,

    @c_2("GatheringDetection")
    val gatheringDetection: AppMallSoundAlarmInfo? = null,

    @c_2("FastMovingDet")
    val fastmovingDetection: AppMallSoundAlarmInfo? = null,

    @c_2("ParkingDet")
    val parkingDetection: AppMallSoundAlarmInfo? = null,
    @c_2("VehicleDetection")
    val vehicleDetection: AppMallSoundAlarmInfo? = null,

    @c_2("FaceCapture")
    val faceDetection: AppMallSoundAlarmInfo? = null,

    @c_2("AudioAbnormalDet")
    val audioAbnormalDet : AppMallSoundAlarmInfo? = null
)
