package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Alarm schedules per detection type, sent with the "set" method.
 */
data class DetectionAlarmScheduleSet(
        @JsonKeyName("intrusion_detection")
        val intrusionDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("people_detection")
        val peopleDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("linecrossing_detection")
        val lineCrossingDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("regionentrance_detection")
        val regionentranceDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("regionexiting_detection")
        val regionexitingDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("loitering_detection")
        val loiteringDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("gathering_detection")
        val gatheringDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("fastmoving_detection")
        val fastmovingDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("parking_detection")
        val parkingDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("unattendedbaggage_detection")
        val unattendedbaggageDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("abandonandtaken_detection")
        val abandonandtakenDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("objectremove_detection")
        val objectremoveDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("face_detection")
        val faceDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("scenechange_detection")
        val scenechangeDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("vehicle_detection")
        val vehicleDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("cry_detection")
        val cryDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("ebike_detection")
        val ebikeDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("fallingobject_detection")
        val fallingobjectDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("package_detection")
        val packageDetection: Map<String, CommonSchedule>? = null,

        @JsonKeyName("fall_recognition")
        val fallRecognition: Map<String, CommonSchedule>? = null,

        @JsonKeyName("people_recognition")
        val peopleRecognition: Map<String, CommonSchedule>? = null,

        @JsonKeyName("pet_detection")
        val petDetection: Map<String, CommonSchedule>? = null
) : Method("set")
