package helper

/**
 * The detection kinds of the device-setting protocol, each with the section name the device keeps its
 * settings under (the chn1_ sensor name is built from it by TPDeviceInfoStorageContext.getChannelSensorName).
 * The kinds with no section of their own in the protocol beans use their own name in the same form.
 */
enum class DetectionType(val settingKey: String) {
    MOTION_DETECTION("motion_detection"),
    TAMPER_DETECTION("tamper_detection"),
    INTRUSION_DETECTION("intrusion_detection"),
    PEOPLE_DETECTION("people_detection"),
    LINECROSSING_DETECTION("linecrossing_detection"),
    REGIONENTRANCE_DETECTION("regionentrance_detection"),
    REGIONEXITING_DETECTION("regionexiting_detection"),
    LOITERING_DETECTION("loitering_detection"),
    GATHERING_DETECTION("gathering_detection"),
    FASTMOVING_DETECTION("fastmoving_detection"),
    PARKING_DETECTION("parking_detection"),
    UNATTENDEDBAGGAGE_DETECTION("unattendedbaggage_detection"),
    OBJECTREMOVE_DETECTION("objectremove_detection"),
    ABANDONANDTAKEN_DETECTION("abandonandtaken_detection"),
    DEFOCUS_DETECTION("defocus_detection"),
    SCENECHANGE_DETECTION("scenechange_detection"),
    AUDIOEXCEPTION_DETECTION("audioexception_detection"),
    FACE_DETECTION("face_detection"),
    VEHICLE_DETECTION("vehicle_detection"),
    CRY_DETECTION("cry_detection"),
    PIR_DETECTION("pir_detection"),
    EBIKE_DETECTION("ebike_detection"),
    FALLING_OBJECT_DETECTION("fallingobject_detection"),
    PEOPLE_CAPTURE("people_capture"),
    PASSENGER_FLOW("passenger_flow"),
    FACE_CAPTURE("face_capture"),
    PACKAGE_DETECTION("package_detection"),
    FALL_RECOGNITION("fall_recognition"),
    PEOPLE_RECOGNITION("people_recognition"),
    PET_DETECTION("pet_detection"),
    SOLO_LIVING_CARE("solo_living_care"),
    DOORWAY_MONITORING("doorway_monitoring"),
    STRANGER_ALARM("stranger_alarm"),
    PET_FENCE("pet_fence"),
    PET_FEED("pet_feed"),
    PET_TOILET("pet_toilet"),
    PET_EXCLUSION("pet_exclusion"),
    UNKNOWN("")
}
