package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body for a "set" method call, with one optional field per detection type; each field
 * serialises under the wire name given in its c_2 annotation, so renaming a property leaves the
 * protocol untouched, while editing an annotation string changes what the device receives. Every
 * field defaults to null, letting a caller fill only the detection types it changes. Each map is
 * keyed by a string whose meaning the shown code does not fix, with a SoundAlarmInfo as the value.
 */
data class SmartSoundAlarmSet(
    @c_2("motion_detection")
    val motionDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("tamper_detection")
    val tamperDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("intrusion_detection")
    val intrusionDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("people_detection")
    val peopleDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("linecrossing_detection")
    val lineCrossingDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("regionentrance_detection")
    val regionentranceDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("regionexiting_detection")
    val regionexitingDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("gathering_detection")
    val gatheringDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("fastmoving_detection")
    val fastmovingDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("objectremove_detection")
    val objectremoveDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("face_detection")
    val faceDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("scenechange_detection")
    val scenechangeDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("defocus_detection")
    val defocusDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("audioexception_detection")
    val audioexceptionDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("vehicle_detection")
    val vehicleDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("cry_detection")
    val cryDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("parking_detection")
    val parkingDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("loitering_detection")
    val loiteringDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("ebike_detection")
    val ebikeDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("fallingobject_detection")
    val fallingObjectDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("pir_detection")
    val pirDetection: Map<String, SoundAlarmInfo>? = null,
    @c_2("fall_recognition")
    val fallingRecognition: Map<String, SoundAlarmInfo>? = null
) : Method("set")
