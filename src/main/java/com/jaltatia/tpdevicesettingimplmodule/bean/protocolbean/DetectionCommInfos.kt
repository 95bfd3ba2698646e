package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each property maps one snake_case protocol key, named in its SerializedName, to a camelCase field;
 * the Kotlin name never has to match the wire key. Every field defaults to null, so a payload that
 * omits a detection type still builds an instance and a null means the key was absent, not that
 * the feature is off. Detection settings stay as untyped Map<String, Any> so new or
 * device-specific sub-fields pass through without a schema change; callers must cast values
 * themselves. Both "linecrossing_detection" and "linecross_detection" are kept as separate fields,
 * so code reading line crossing has to check both. Only "device_info" is parsed into a typed
 * InfoBean.
 */
data class DetectionCommInfos(
    @SerializedName(value = "motion_detection") val motionDetection: Map<String, Any>? = null,
    @SerializedName(value = "tamper_detection") val tamperDetection: Map<String, Any>? = null,
    @SerializedName(value = "intrusion_detection") val intrusionDetection: Map<String, Any>? = null,
    @SerializedName(value = "people_detection") val peopleDetection: Map<String, Any>? = null,
    @SerializedName(value = "linecrossing_detection") val lineCrossingDetection: Map<String, Any>? = null,
    @SerializedName(value = "linecross_detection") val lineCrossDetection: Map<String, Any>? = null,
    @SerializedName(value = "regionentrance_detection") val regionentranceDetection: Map<String, Any>? = null,
    @SerializedName(value = "regionexiting_detection") val regionexitingDetection: Map<String, Any>? = null,
    @SerializedName(value = "loitering_detection") val loiteringDetection: Map<String, Any>? = null,
    @SerializedName(value = "gathering_detection") val gatheringDetection: Map<String, Any>? = null,
    @SerializedName(value = "fastmoving_detection") val fastmovingDetection: Map<String, Any>? = null,
    @SerializedName(value = "parking_detection") val parkingDetection: Map<String, Any>? = null,
    @SerializedName(value = "unattendedbaggage_detection") val unattendedbaggageDetection: Map<String, Any>? = null,
    @SerializedName(value = "abandonandtaken_detection") val abandonandtakenDetection: Map<String, Any>? = null,
    @SerializedName(value = "objectremove_detection") val objectremoveDetection: Map<String, Any>? = null,
    @SerializedName(value = "face_detection") val faceDetection: Map<String, Any>? = null,
    @SerializedName(value = "scenechange_detection") val scenechangeDetection: Map<String, Any>? = null,
    @SerializedName(value = "vehicle_detection") val vehicleDetection: Map<String, Any>? = null,
    @SerializedName(value = "defocus_detection") val defocusDetection: Map<String, Any>? = null,
    @SerializedName(value = "audioexception_detection") val audioexceptionDetection: Map<String, Any>? = null,
    @SerializedName(value = "cry_detection") val cryDetection: Map<String, Any>? = null,
    @SerializedName(value = "disassemble_detection") val disassembleDetection: Map<String, Any>? = null,
    @SerializedName(value = "ebike_detection") val ebikeDetection: Map<String, Any>? = null,
    @SerializedName(value = "pir_detection") val pirDetection: Map<String, Any>? = null,
    @SerializedName(value = "fallingobject_detection") val fallingobjectDetection: Map<String, Any>? = null,
    @SerializedName(value = "package_detection") val packageDetection: Map<String, Any>? = null,
    @SerializedName(value = "fall_recognition") val fallRecognition: Map<String, Any>? = null,
    @SerializedName(value = "people_recognition") val peopleRecognition: Map<String, Any>? = null,
    @SerializedName(value = "pet_detection") val petDetection: Map<String, Any>? = null,
    @SerializedName(value = "solo_living_care") val soloLivingCare: Map<String, Any>? = null,
    @SerializedName(value = "doorway_monitoring") val doorwayMonitoring: Map<String, Any>? = null,
    @SerializedName(value = "device_info") val deviceInfo: InfoBean? = null
)
