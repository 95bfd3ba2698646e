package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to its wire key by the SerializedName string, not by its own name, so a
 * property can be renamed freely, but the annotation text must stay exactly as written. The
 * spellings already differ: for example, linecrossing_detection maps to lineCrossingDetection.
 * Every map is nullable and defaults to null, so a caller can fill in only the detection types it
 * wants to send and leave the rest null. Each map entry pairs a String key with a
 * SmartNotifyListBean. The class passes "set" to Method. Because this is a data class, equals,
 * hashCode and copy cover all of these maps, so adding a property changes equality too.
 */
data class SmartNotifyList(
    @SerializedName("motion_detection")
    var motionDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("tamper_detection")
    var tamperDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("intrusion_detection")
    var intrusionDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("people_detection")
    var peopleDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("linecrossing_detection")
    var lineCrossingDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("regionentrance_detection")
    var regionentranceDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("regionexiting_detection")
    var regionexitingDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("gathering_detection")
    var gatheringDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("fastmoving_detection")
    var fastmovingDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("unattendedbaggage_detection")
    var unattendedbaggageDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("abandonandtaken_detection")
    var abandonandtakenDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("objectremove_detection")
    var objectremoveDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("face_detection")
    var faceDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("scenechange_detection")
    var scenechangeDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("defocus_detection")
    var defocusDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("audioexception_detection")
    var audioexceptionDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("vehicle_detection")
    var vehicleDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("cry_detection")
    var cryDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("loitering_detection")
    var loiteringDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("parking_detection")
    var parkingDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("pir_detection")
    var pirDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("ebike_detection")
    var ebikeDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("fallingobject_detection")
    var fallingObjectDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("package_detection")
    var packageDetection: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("fall_recognition")
    var fallRecognition: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("pet_detection")
    var petDetection: Map<String, SmartNotifyListBean>? = null,
    // the home-care and behaviour detections' notify lists, each under its own section
    @SerializedName("square_notif_list")
    var squareNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("rectangle_notif_list")
    var rectangleNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("vehicle_abnormal_notif_list")
    var vehicleAbnormalNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("over_human_density_notif_list")
    var overHumanDensityNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("leg_pass_area_notif_list")
    var legPassAreaNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("leg_approach_notif_list")
    var legApproachNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("toolbar_change_notif_list")
    var toolbarChangeNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("medi_screen_notif_list")
    var mediScreenNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("dishwasher_notif_list")
    var dishwasherNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("laundry_notif_list")
    var laundryNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("stove_notif_list")
    var stoveNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("fridge_notif_list")
    var fridgeNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("appearance_overrate_notif_list")
    var appearanceOverrateNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("sleep_status_notif_list")
    var sleepStatusNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("outsiders_entry_notif_list")
    var outsidersEntryNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("parcel_placement_notif_list")
    var parcelPlacementNotifList: Map<String, SmartNotifyListBean>? = null,
    @SerializedName("multiple_person_in_visit_notif_list")
    var multiplePersonInVisitNotifList: Map<String, SmartNotifyListBean>? = null,

) : Method("set")
