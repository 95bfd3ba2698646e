package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

data class SmartDetRegionAdd(
    @c_2("intrusion_detection")
    val intrusionDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("people_detection")
    val peopleDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("regionentrance_detection")
    val regionentranceDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("regionexiting_detection")
    val regionexitingDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("loitering_detection")
    val loiteringDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("gathering_detection")
    val gatheringDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("fastmoving_detection")
    val fastmovingDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("parking_detection")
    val parkingDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("objectremove_detection")
    val objectremoveDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("face_detection")
    val faceDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("scenechange_detection")
    val scenechangeDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("vehicle_detection")
    val vehicleDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("defocus_detection")
    val defocusDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("audioexception_detection")
    val audioexceptionDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("cry_detection")
    val cryDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("ebike_detection")
    val ebikeDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("fallingobject_detection")
    val fallingobjectDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("package_detection")
    val packageDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("fall_recognition")
    val fallRecognition: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("people_recognition")
    val peopleRecognition: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("pet_detection")
    val petDetection: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("solo_living_care")
    val soloLivingCare: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null,
    @c_2("doorway_monitoring")
    val doorwayMonitoring: Map<String, Map<String, List<SmartDetRegionInfo>>>? = null
) : Method("do")
