package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

data class SmartDetectionGet(
    @JsonKeyName("motion_detection")
    var motionDetection: CommonGetBean? = null,
    @JsonKeyName("tamper_detection")
    var tamperDetection: CommonGetBean? = null,

    @JsonKeyName("intrusion_detection")
    var intrusionDetection: CommonGetBean? = null,
    @JsonKeyName("people_detection")
    var peopleDetection: CommonGetBean? = null,
    @JsonKeyName("linecrossing_detection")
    var linecrossingDetection: CommonGetBean? = null,
    @JsonKeyName("linecross_detection")
    var nvrChannelLinecrossDetection: CommonGetBean? = null,
    @JsonKeyName("regionentrance_detection")
    var regionentranceDetection: CommonGetBean? = null,
    @JsonKeyName("regionexiting_detection")
    var regionexitingDetection: CommonGetBean? = null,
    @JsonKeyName("loitering_detection")
    var loiteringDetection: CommonGetBean? = null,
    @JsonKeyName("gathering_detection")
    var gatheringDetection: CommonGetBean? = null,
    @JsonKeyName("fastmoving_detection")
    var fastmovingDetection: CommonGetBean? = null,

    @JsonKeyName("parking_detection")
    var parkingDetection: CommonGetBean? = null,
    @JsonKeyName("unattendedbaggage_detection")
    var unattendedbaggageDetection: CommonGetBean? = null,
    @JsonKeyName("objectremove_detection")
    var objectremoveDetection: CommonGetBean? = null,
    @JsonKeyName("abandonandtaken_detection")
    var abandonandtakenDetection: CommonGetBean? = null,

    @JsonKeyName("face_detection")
    var faceDetection: CommonGetBean? = null,
    @JsonKeyName("vehicle_detection")
    var vehicleDetection: CommonGetBean? = null,

    @JsonKeyName("scenechange_detection")
    var scenechangeDetection: CommonGetBean? = null,
    @JsonKeyName("defocus_detection")
    var defocusDetection: CommonGetBean? = null,
    @JsonKeyName("audioexception_detection")
    var audioexceptionDetection: CommonGetBean? = null,
    @JsonKeyName("cry_detection")
    var cryDetection: CommonGetBean? = null,

    @JsonKeyName("disassemble_detection")
    var disassembleDetection: CommonGetBean? = null,

    @JsonKeyName("ebike_detection")
    var ebikeDetection: CommonGetBean? = null,

    @JsonKeyName("pir_detection")
    var pirDetection: CommonGetBean? = null,

    @JsonKeyName("fallingobject_detection")
    var fallingObjectDetection : CommonGetBean? = null,
    @JsonKeyName("package_detection")
    var packageDetection: CommonGetBean? = null,

    @JsonKeyName("fall_recognition")
    var fallRecognition: CommonGetBean? = null,
    @JsonKeyName("people_recognition")
    var peopleRecognition: CommonGetBean? = null,

    @JsonKeyName("pet_detection")
    var petDetection: CommonGetBean? = null,
    @JsonKeyName("petcapture")
    var petcapture: CommonGetBean? = null,
    // the default alarm section that motion and package detection ask along
    @JsonKeyName("defalrm")
    var defalrm: CommonGetBean? = null,


    // HomeCare
    // 独居老人关爱
    @JsonKeyName("solo_living_care")
    val soloLivingCare: CommonGetBean? = null,
    // 重点区域看护
    @JsonKeyName("doorway_monitoring")
    val doorwayMonitoring: CommonGetBean? = null,

    // 已知人员通知
    @JsonKeyName("people_album")
    val talraVioTrigger: CommonGetBean? = null,

    // common
    @JsonKeyName("device_info")
    val deviceInfo: CommonGetBean? = null
) : Method("get")
