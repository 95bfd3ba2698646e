package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Request body for a "get" call, one nullable slot per plan section keyed by the JSON name in its
 * SerializedName annotation. Every slot defaults to null, so a caller names only the sections it
 * wants. The JSON keys are not uniform: most end in "_detection", but "msg_push_plan" and
 * "fall_recognition" do not. A new section needs its exact key, because the Kotlin property name
 * is not what goes on the wire. Being a data class, two instances with the same filled slots
 * compare equal.
 */
data class MsgPushPlanGet(

    @SerializedName("msg_push_plan")
    var msgPushPlan: CommonGetBean? = null,

    @SerializedName("motion_detection")
    var motionDetectionPlan: CommonGetBean? = null,

    @SerializedName("tamper_detection")
    var tamperDetectionPlan: CommonGetBean? = null,

    @SerializedName("intrusion_detection")
    var intrusionDetectionPlan: CommonGetBean? = null,

    @SerializedName("people_detection")
    var peopleDetectionPlan: CommonGetBean? = null,

    @SerializedName("linecrossing_detection")
    var linecrossingDetectionPlan: CommonGetBean? = null,

    @SerializedName("regionentrance_detection")
    var regionentranceDetectionPlan: CommonGetBean? = null,
    @SerializedName("regionexiting_detection")
    var regionexitingDetectionPlan: CommonGetBean? = null,
    @SerializedName("loitering_detection")
    var loiteringDetectionPlan: CommonGetBean? = null,
    @SerializedName("gathering_detection")
    var gatheringDetectionPlan: CommonGetBean? = null,
    @SerializedName("fastmoving_detection")
    var fastmovingDetectionPlan: CommonGetBean? = null,
    @SerializedName("parking_detection")
    var parkingDetectionPlan: CommonGetBean? = null,
    @SerializedName("unattendedbaggage_detection")
    var unattendedbaggageDetectionPlan: CommonGetBean? = null,
    @SerializedName("objectremove_detection")
    var objectRemoveDetectionPlan: CommonGetBean? = null,
    @SerializedName("abandonandtaken_detection")
    var abandonandTakenDetectionPlan: CommonGetBean? = null,
    @SerializedName("face_detection")
    var faceDetectionPlan: CommonGetBean? = null,
    @SerializedName("vehicle_detection")
    var vehicleDetectionPlan: CommonGetBean? = null,
    @SerializedName("scenechange_detection")
    var sceneChangeDetectionPlan: CommonGetBean? = null,
    @SerializedName("defocus_detection")
    var defocusDetectionPlan: CommonGetBean? = null,
    @SerializedName("audioexception_detection")
    var audioExceptionDetectionPlan: CommonGetBean? = null,
    @SerializedName("cry_detection")
    var cryDetectionPlan: CommonGetBean? = null,
    @SerializedName("ebike_detection")
    var ebikeDetectionPlan: CommonGetBean? = null,
    @SerializedName("pir_detection")
    var pirDetectionPlan: CommonGetBean? = null,
    @SerializedName("fallingobject_detection")
    var fallingObjectDetectionPlan: CommonGetBean? = null,
    @SerializedName("fall_recognition")
    var fallRecognitionPlan: CommonGetBean? = null

) : Method("get")
