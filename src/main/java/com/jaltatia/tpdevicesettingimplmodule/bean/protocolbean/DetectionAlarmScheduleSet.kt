package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Alarm schedules per detection type, sent with the "set" method.
 */
data class DetectionAlarmScheduleSet(
        @SerializedName("intrusion_detection")
        val intrusionDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("people_detection")
        val peopleDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("linecrossing_detection")
        val lineCrossingDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("regionentrance_detection")
        val regionentranceDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("regionexiting_detection")
        val regionexitingDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("loitering_detection")
        val loiteringDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("gathering_detection")
        val gatheringDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("fastmoving_detection")
        val fastmovingDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("parking_detection")
        val parkingDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("unattendedbaggage_detection")
        val unattendedbaggageDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("abandonandtaken_detection")
        val abandonandtakenDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("objectremove_detection")
        val objectremoveDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("face_detection")
        val faceDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("scenechange_detection")
        val scenechangeDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("vehicle_detection")
        val vehicleDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("cry_detection")
        val cryDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("ebike_detection")
        val ebikeDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("fallingobject_detection")
        val fallingobjectDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("package_detection")
        val packageDetection: Map<String, CommonSchedule>? = null,

        @SerializedName("fall_recognition")
        val fallRecognition: Map<String, CommonSchedule>? = null,

        @SerializedName("people_recognition")
        val peopleRecognition: Map<String, CommonSchedule>? = null,

        @SerializedName("pet_detection")
        val petDetection: Map<String, CommonSchedule>? = null
) : Method("set")
