package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each property is bound to its wire key by the JsonKeyName string, not by its own name, so a
 * property can be renamed freely, but the annotation text must stay exactly as written. The
 * spellings already differ: for example, linecrossing_detection maps to lineCrossingDetection.
 * Every map is nullable and defaults to null, so a caller can fill in only the detection types it
 * wants to send and leave the rest null. Each map entry pairs a String key with a
 * SmartNotifyListBean. The class passes "set" to Method. Because this is a data class, equals,
 * hashCode and copy cover all of these maps, so adding a property changes equality too.
 */
data class SmartNotifyList(
    @JsonKeyName("motion_detection")
    var motionDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("tamper_detection")
    var tamperDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("intrusion_detection")
    var intrusionDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("people_detection")
    var peopleDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("linecrossing_detection")
    var lineCrossingDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("regionentrance_detection")
    var regionentranceDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("regionexiting_detection")
    var regionexitingDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("gathering_detection")
    var gatheringDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("fastmoving_detection")
    var fastmovingDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("unattendedbaggage_detection")
    var unattendedbaggageDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("abandonandtaken_detection")
    var abandonandtakenDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("objectremove_detection")
    var objectremoveDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("face_detection")
    var faceDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("scenechange_detection")
    var scenechangeDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("defocus_detection")
    var defocusDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("audioexception_detection")
    var audioexceptionDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("vehicle_detection")
    var vehicleDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("cry_detection")
    var cryDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("loitering_detection")
    var loiteringDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("parking_detection")
    var parkingDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("pir_detection")
    var pirDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("ebike_detection")
    var ebikeDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("fallingobject_detection")
    var fallingObjectDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("package_detection")
    var packageDetection: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("fall_recognition")
    var fallRecognition: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("pet_detection")
    var petDetection: Map<String, SmartNotifyListBean>? = null,
    // the home-care and behaviour detections' notify lists, each under its own section
    @JsonKeyName("square_notif_list")
    var squareNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("rectangle_notif_list")
    var rectangleNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("vehicle_abnormal_notif_list")
    var vehicleAbnormalNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("over_human_density_notif_list")
    var overHumanDensityNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("leg_pass_area_notif_list")
    var legPassAreaNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("leg_approach_notif_list")
    var legApproachNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("toolbar_change_notif_list")
    var toolbarChangeNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("medi_screen_notif_list")
    var mediScreenNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("dishwasher_notif_list")
    var dishwasherNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("laundry_notif_list")
    var laundryNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("stove_notif_list")
    var stoveNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("fridge_notif_list")
    var fridgeNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("appearance_overrate_notif_list")
    var appearanceOverrateNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("sleep_status_notif_list")
    var sleepStatusNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("outsiders_entry_notif_list")
    var outsidersEntryNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("parcel_placement_notif_list")
    var parcelPlacementNotifList: Map<String, SmartNotifyListBean>? = null,
    @JsonKeyName("multiple_person_in_visit_notif_list")
    var multiplePersonInVisitNotifList: Map<String, SmartNotifyListBean>? = null,

) : Method("set")
