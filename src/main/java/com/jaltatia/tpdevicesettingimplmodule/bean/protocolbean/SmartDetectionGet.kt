/*
 * Describes a "get" call whose body lists detection and care sections, each keyed by a JSON name
 * through Gson's SerializedName. A caller picks which sections it wants by setting their
 * properties. Every property holds a CommonGetBean and starts as null, so an instance built with
 * no arguments names no section at all. With Gson's default settings, null properties are left out
 * of the written JSON, so only the sections that were set reach the output. The "get" string goes
 * to the Method constructor, tying these sections to that method name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys, not the Kotlin names, decide the wire format: linecrossing_detection and
 * linecross_detection are separate keys held in separate properties, and people_album lands in
 * talraVioTrigger. The properties declared with var can be filled in after construction. The last
 * four are declared with val, so they can only be given through the constructor or through copy,
 * for example copy(deviceInfo = bean).
 */
data class SmartDetectionGet(
    @SerializedName("motion_detection")
    var motionDetection: CommonGetBean? = null,
    @SerializedName("tamper_detection")
    var tamperDetection: CommonGetBean? = null,

    @SerializedName("intrusion_detection")
    var intrusionDetection: CommonGetBean? = null,
    @SerializedName("people_detection")
    var peopleDetection: CommonGetBean? = null,
    @SerializedName("linecrossing_detection")
    var linecrossingDetection: CommonGetBean? = null,
    @SerializedName("linecross_detection")
    var nvrChannelLinecrossDetection: CommonGetBean? = null,
    @SerializedName("regionentrance_detection")
    var regionentranceDetection: CommonGetBean? = null,
    @SerializedName("regionexiting_detection")
    var regionexitingDetection: CommonGetBean? = null,
    @SerializedName("loitering_detection")
    var loiteringDetection: CommonGetBean? = null,
    @SerializedName("gathering_detection")
    var gatheringDetection: CommonGetBean? = null,
    @SerializedName("fastmoving_detection")
    var fastmovingDetection: CommonGetBean? = null,

    @SerializedName("parking_detection")
    var parkingDetection: CommonGetBean? = null,
    @SerializedName("unattendedbaggage_detection")
    var unattendedbaggageDetection: CommonGetBean? = null,
    @SerializedName("objectremove_detection")
    var objectremoveDetection: CommonGetBean? = null,
    @SerializedName("abandonandtaken_detection")
    var abandonandtakenDetection: CommonGetBean? = null,

    @SerializedName("face_detection")
    var faceDetection: CommonGetBean? = null,
    @SerializedName("vehicle_detection")
    var vehicleDetection: CommonGetBean? = null,

    @SerializedName("scenechange_detection")
    var scenechangeDetection: CommonGetBean? = null,
    @SerializedName("defocus_detection")
    var defocusDetection: CommonGetBean? = null,
    @SerializedName("audioexception_detection")
    var audioexceptionDetection: CommonGetBean? = null,
    @SerializedName("cry_detection")
    var cryDetection: CommonGetBean? = null,

    @SerializedName("disassemble_detection")
    var disassembleDetection: CommonGetBean? = null,

    @SerializedName("ebike_detection")
    var ebikeDetection: CommonGetBean? = null,

    @SerializedName("pir_detection")
    var pirDetection: CommonGetBean? = null,

    @SerializedName("fallingobject_detection")
    var fallingObjectDetection : CommonGetBean? = null,
    @SerializedName("package_detection")
    var packageDetection: CommonGetBean? = null,

    @SerializedName("fall_recognition")
    var fallRecognition: CommonGetBean? = null,
    @SerializedName("people_recognition")
    var peopleRecognition: CommonGetBean? = null,

    @SerializedName("pet_detection")
    var petDetection: CommonGetBean? = null,
    @SerializedName("petcapture")
    var petcapture: CommonGetBean? = null,
    // the default alarm section that motion and package detection ask along
    @SerializedName("defalrm")
    var defalrm: CommonGetBean? = null,


    // HomeCare
    // 独居老人关爱
    @SerializedName("solo_living_care")
    val soloLivingCare: CommonGetBean? = null,
    // 重点区域看护
    @SerializedName("doorway_monitoring")
    val doorwayMonitoring: CommonGetBean? = null,

    // 已知人员通知
    @SerializedName("people_album")
    val talraVioTrigger: CommonGetBean? = null,

    // common
    @SerializedName("device_info")
    val deviceInfo: CommonGetBean? = null
) : Method("get")
