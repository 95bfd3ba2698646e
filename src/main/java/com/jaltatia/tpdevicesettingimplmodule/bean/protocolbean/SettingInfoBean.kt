/*
 * Maps a device-settings JSON object onto a single Gson data class, one nullable property per
 * top-level key. Most smart-detection features share the shape Map<String, SmartDet>, so code that
 * reads one feature can read the others through the same map lookup. Nested types such as
 * SmartDet, HardDiskManage or WlanBean describe their own sub-objects, and BlueToothInfo comes
 * from the export module. The class holds no logic: callers parse the JSON, then check each
 * property for null before use, because a key absent from the payload is never filled.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingexportmodule.bean.BlueToothInfo
import com.google.gson.annotations.SerializedName

data class SettingInfoBean (
    @SerializedName("msg_push")
    val msgPush: Map<String, CommonEnableBean>?,
    @SerializedName("motion_detection")
    val motionDetection: Map<String, SmartDet>?,
    @SerializedName("tamper_detection")
    val tamperDetection: Map<String, SmartDet>?,
    @SerializedName("intrusion_detection")
    val intrusionDetection: Map<String, SmartDet>?,
    @SerializedName("people_detection")
    val peopleDetection: Map<String, SmartDet>?,
    @SerializedName("linecrossing_detection")
    val lineCrossingDetection: Map<String, SmartDet>?,
    @SerializedName("linecross_detection")
    val lineCrossDetection: Map<String, SmartDet>?,
    @SerializedName("regionentrance_detection")
    val regionentranceDetection: Map<String, SmartDet>?,
    @SerializedName("regionexiting_detection")
    val regionexitingDetection: Map<String, SmartDet>?,
    @SerializedName("gathering_detection")
    val gatheringDetection: Map<String, SmartDet>?,
    @SerializedName("fastmoving_detection")
    val fastmovingDetection: Map<String, SmartDet>?,
    @SerializedName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, SmartDet>?,
    @SerializedName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, SmartDet>?,
    @SerializedName("objectremove_detection")
    val objectremoveDetection: Map<String, SmartDet>?,
    @SerializedName("face_detection")
    val faceDetection: Map<String, SmartDet>?,
    @SerializedName("face_comparison")
    val faceComparison: Map<String, SmartDet>?,
    @SerializedName("scenechange_detection")
    val scenechangeDetection: Map<String, SmartDet>?,
    @SerializedName("defocus_detection")
    val defocusDetection: Map<String, SmartDet>?,
    @SerializedName("audioexception_detection")
    val audioexceptionDetection: Map<String, SmartDet>?,
    @SerializedName("vehicle_detection")
    val vehicleDetection: Map<String, SmartDet>?,
    @SerializedName("ebike_detection")
    val ebikeDetection: Map<String, SmartDet>?,
    @SerializedName("cry_detection")
    val cryDetection: Map<String, SmartDet>?,
    @SerializedName("loitering_detection")
    val loiteringDetection: Map<String, SmartDet>?,
    @SerializedName("parking_detection")
    val parkingDetection: Map<String, SmartDet>?,
    @SerializedName("people_album")
    val talraVioDetection: Map<String, SmartDet>?,
    @SerializedName("disassemble_detection")
    val disassembleDetection: Map<String, SmartDet>?,
    @SerializedName("fallingobject_detection")
    val fallingobjectDetection: Map<String, SmartDet>?,
    @SerializedName("package_detection")
    val packageDetection: Map<String, SmartDet>?,
    @SerializedName("fall_recognition")
    val fallRecognition: Map<String, SmartDet>?,
    @SerializedName("people_recognition")
    val peopleRecognition: Map<String, SmartDet>?,
    @SerializedName("pet_detection")
    val petDetection: Map<String, SmartDet>?,
    @SerializedName("solo_living_care")
    val soloLivingCare: Map<String, SmartDet>?,
    @SerializedName("doorway_monitoring")
    val doorwayMonitoring: Map<String, SmartDet>?,
    @SerializedName("gesture_recognition")
    val gestureRecognition: Map<String, GestureRecognitionInfoBean>?,
    @SerializedName("harddisk_manage")
    val hardDiskManage: HardDiskManage?,
    @SerializedName("sd_manage")
    val sdManage: SDManager?,
    @SerializedName("msg_alarm")
    val msgAlarm: Map<String, MsgAlarmInfo>?,
    @SerializedName("network")
    val netWork: NetWork?,
    @SerializedName("target_track")
    val targetTrack: Map<String, Any>?,
    @SerializedName("record_plan")
    val recordPlan: Map<String, CommonSchedule>?,
    @SerializedName("audio_alarm_clock")
    val audioAlarmClock: RawAudioAlarmPlanListBean?,
    @SerializedName("bluetooth")
    val bluetoothInfoMap: Map<String, BlueToothInfo>?,
    @SerializedName("heatmap")
    val heatMapInfoMap: Map<String, HeatMapInfo>?,
    @SerializedName("passenger_flow")
    val passengerFlowMap: Map<String, PassengerFlow>?,
    val greeter: Map<String, ChnGreeterCtrl>?,

    @SerializedName("weather_forecast")
    val weatherForecast: WeatherForecast?,
    @SerializedName("audio_command")
    val audioCommand: AudioCommandWrapper?,
    val display: DisplayConfigInfo?,
    @SerializedName("voice_control")
    val voiceControl: VoiceControl?,
    val ringtone: RingtoneBean?,
    @SerializedName("remote_enable")
    val remoteEnable: String?,
    @SerializedName("broadcast_assistant")
    val broadcastAssistantInfo: BroadcastAssistantEnableInfo?,
    val time: String?,
    val type: Int?,
    @SerializedName("multi_sensor_linkage")
    val multiSensorLinkage: MultiSensorLinkage?,
    val cet: CetBean?,
    @SerializedName("video_message")
    val videoMessage: Map<String, VideoMessage>?,
    val wlan: WlanBean?,
    @SerializedName("device_info")
    val deviceBasicInfo: BasicInfo?,
    @SerializedName("low_power")
    val lowPower: LowPowerBean?,
    @SerializedName("pir_detection")
    val pirDetection: Map<String, PirDetectionBean>?,
    val battery: BatteryBean?,
    val system: DevSysBean?,
    @SerializedName("calib_status")
    val calibStatus: Int?,

    @SerializedName("enabled")
    val NVRChannelTargetTrackEnabled: String?,
    @SerializedName("people_enabled")
    val peopleTrackEnabled: String?,
    @SerializedName("vehicle_enabled")
    val vehicleTrackEnabled: String?,

    @SerializedName("sound_enabled")
    val soundEnable: String? = null,
    @SerializedName("people_zoom_track_enabled")
    val peopleZoomTrackEnable: String? = null,
    @SerializedName("back_time")
    val backTime: Int? = null,
    @SerializedName("track_time")
    val trackTime: Int? = null,
    @SerializedName("track_scale")
    val trackScale: String? = null,
    @SerializedName("linkage_capability")
    val linkageCapability: Map<String, LinkageCapabilityProtocolBean>?,
    @SerializedName("smart_msg_push_capability")
    val smartMsgPushCapability: Map<String, MsgPushCapability>?,
    @SerializedName("lens_mask")
    val lensMaskStatusInfo: Map<String, LensMaskStatusInfo>?,

    @SerializedName("camera_displayer_audio")
    val cameraDisplayerAudio: CameraDisplayerAudio?,
    @SerializedName("face_strategy")
    val faceStrategy: Map<String, ChannelFaceStrategyAlarmInfo>?,
    val panel: PanelConfigWrapper?,
    val image: ImageBean?,
    @SerializedName("smart_roi")
    val smartRoi: Map<String, CommonEnableBean>?,
    @SerializedName("voice_wakeup")
    val voiceWakeUp: VoiceWakeUpInfoBean?,
    @SerializedName("hourly_chime")
    val hourlyChime: HourlyChimeInfoBean?,
    @SerializedName("lte_manager")
    val lteManager: LteManagerBean?
)
