/*
 * Holds a request payload that adds detection regions for a set of smart detection types, one
 * nullable field per type, each mapped by Gson to its snake_case key. Every field defaults to
 * null, so a caller sets only the types it changes, and with Gson's default settings the null ones
 * are left out of the JSON.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each of the 25 fields has the same shape: a map whose values are maps from a string to a list of
 * SmartDetRegionInfo. For example, passing faceDetection = mapOf("x" to mapOf("y" to
 * listOf(info))) produces "face_detection":{"x":{"y":[...]}} beside whatever the Method superclass
 * adds. The superclass is built with "do", and no field here overrides it. Because each field is
 * nullable and defaults to null, Gson can leave a missing key as null when it reads JSON into this
 * class.
 */
data class SmartDetRegionAdd(
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("people_detection")
    val peopleDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("regionentrance_detection")
    val regionentranceDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("regionexiting_detection")
    val regionexitingDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("loitering_detection")
    val loiteringDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("gathering_detection")
    val gatheringDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("fastmoving_detection")
    val fastmovingDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("parking_detection")
    val parkingDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("objectremove_detection")
    val objectremoveDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("face_detection")
    val faceDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("scenechange_detection")
    val scenechangeDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("defocus_detection")
    val defocusDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("audioexception_detection")
    val audioexceptionDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("cry_detection")
    val cryDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("fallingobject_detection")
    val fallingobjectDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("package_detection")
    val packageDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("fall_recognition")
    val fallRecognition: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("people_recognition")
    val peopleRecognition: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("pet_detection")
    val petDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("solo_living_care")
    val soloLivingCare: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @SerializedName("doorway_monitoring")
    val doorwayMonitoring: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null
) : Method("do")
