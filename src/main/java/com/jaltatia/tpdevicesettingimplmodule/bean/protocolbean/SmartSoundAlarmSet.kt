package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Request body for a "set" method call, with one optional field per detection type; each field
 * serialises under the wire name given in its SerializedName annotation, so renaming a property leaves the
 * protocol untouched, while editing an annotation string changes what the device receives. Every
 * field defaults to null, letting a caller fill only the detection types it changes. Each map is
 * keyed by a string whose meaning the shown code does not fix, with a SoundAlarmInfo as the value.
 */
data class SmartSoundAlarmSet(
    @SerializedName("motion_detection")
    val motionDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("people_detection")
    val peopleDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("linecrossing_detection")
    val lineCrossingDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("regionentrance_detection")
    val regionentranceDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("regionexiting_detection")
    val regionexitingDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("gathering_detection")
    val gatheringDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("fastmoving_detection")
    val fastmovingDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("objectremove_detection")
    val objectremoveDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("face_detection")
    val faceDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("scenechange_detection")
    val scenechangeDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("defocus_detection")
    val defocusDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("audioexception_detection")
    val audioexceptionDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("cry_detection")
    val cryDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("parking_detection")
    val parkingDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("loitering_detection")
    val loiteringDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("fallingobject_detection")
    val fallingObjectDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("pir_detection")
    val pirDetection: Map<String, SoundAlarmInfo>? = null,
    @SerializedName("fall_recognition")
    val fallingRecognition: Map<String, SoundAlarmInfo>? = null
) : Method("set")
