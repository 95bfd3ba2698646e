package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request body for a "get" call, one nullable slot per plan section keyed by the JSON name in its
 * JsonKeyName annotation. Every slot defaults to null, so a caller names only the sections it
 * wants. The JSON keys are not uniform: most end in "_detection", but "msg_push_plan" and
 * "fall_recognition" do not. A new section needs its exact key, because the Kotlin property name
 * is not what goes on the wire. Being a data class, two instances with the same filled slots
 * compare equal.
 */
data class MsgPushPlanGet(

    @JsonKeyName("msg_push_plan")
    var msgPushPlan: CommonGetBean? = null,

    @JsonKeyName("motion_detection")
    var motionDetectionPlan: CommonGetBean? = null,

    @JsonKeyName("tamper_detection")
    var tamperDetectionPlan: CommonGetBean? = null,

    @JsonKeyName("intrusion_detection")
    var intrusionDetectionPlan: CommonGetBean? = null,

    @JsonKeyName("people_detection")
    var peopleDetectionPlan: CommonGetBean? = null,

    @JsonKeyName("linecrossing_detection")
    var linecrossingDetectionPlan: CommonGetBean? = null,

    @JsonKeyName("regionentrance_detection")
    var regionentranceDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("regionexiting_detection")
    var regionexitingDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("loitering_detection")
    var loiteringDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("gathering_detection")
    var gatheringDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("fastmoving_detection")
    var fastmovingDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("parking_detection")
    var parkingDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("unattendedbaggage_detection")
    var unattendedbaggageDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("objectremove_detection")
    var objectRemoveDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("abandonandtaken_detection")
    var abandonandTakenDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("face_detection")
    var faceDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("vehicle_detection")
    var vehicleDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("scenechange_detection")
    var sceneChangeDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("defocus_detection")
    var defocusDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("audioexception_detection")
    var audioExceptionDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("cry_detection")
    var cryDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("ebike_detection")
    var ebikeDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("pir_detection")
    var pirDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("fallingobject_detection")
    var fallingObjectDetectionPlan: CommonGetBean? = null,
    @JsonKeyName("fall_recognition")
    var fallRecognitionPlan: CommonGetBean? = null

) : Method("get")
