package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingexportmodule.bean.BlueToothInfo
import com.google.gson.annotations.SerializedName as JsonKeyName

data class SettingInfoBean (
    @JsonKeyName("msg_push")
    val msgPush: Map<String, CommonEnableBean>?,
    @JsonKeyName("motion_detection")
    val motionDetection: Map<String, SmartDet>?,
    @JsonKeyName("tamper_detection")
    val tamperDetection: Map<String, SmartDet>?,
    @JsonKeyName("intrusion_detection")
    val intrusionDetection: Map<String, SmartDet>?,
    @JsonKeyName("people_detection")
    val peopleDetection: Map<String, SmartDet>?,
    @JsonKeyName("linecrossing_detection")
    val lineCrossingDetection: Map<String, SmartDet>?,
    @JsonKeyName("linecross_detection")
    val lineCrossDetection: Map<String, SmartDet>?,
    @JsonKeyName("regionentrance_detection")
    val regionentranceDetection: Map<String, SmartDet>?,
    @JsonKeyName("regionexiting_detection")
    val regionexitingDetection: Map<String, SmartDet>?,
    @JsonKeyName("gathering_detection")
    val gatheringDetection: Map<String, SmartDet>?,
    @JsonKeyName("fastmoving_detection")
    val fastmovingDetection: Map<String, SmartDet>?,
    @JsonKeyName("unattendedbaggage_detection")
    val unattendedbaggageDetection: Map<String, SmartDet>?,
    @JsonKeyName("abandonandtaken_detection")
    val abandonandtakenDetection: Map<String, SmartDet>?,
    @JsonKeyName("objectremove_detection")
    val objectremoveDetection: Map<String, SmartDet>?,
    @JsonKeyName("face_detection")
    val faceDetection: Map<String, SmartDet>?,
    @JsonKeyName("face_comparison")
    val faceComparison: Map<String, SmartDet>?,
    @JsonKeyName("scenechange_detection")
    val scenechangeDetection: Map<String, SmartDet>?,
    @JsonKeyName("defocus_detection")
    val defocusDetection: Map<String, SmartDet>?,
    @JsonKeyName("audioexception_detection")
    val audioexceptionDetection: Map<String, SmartDet>?,
    @JsonKeyName("vehicle_detection")
    val vehicleDetection: Map<String, SmartDet>?,
    @JsonKeyName("ebike_detection")
    val ebikeDetection: Map<String, SmartDet>?,
    @JsonKeyName("cry_detection")
    val cryDetection: Map<String, SmartDet>?,
    @JsonKeyName("loitering_detection")
    val loiteringDetection: Map<String, SmartDet>?,
    @JsonKeyName("parking_detection")
    val parkingDetection: Map<String, SmartDet>?,
    @JsonKeyName("people_album")
    val talraVioDetection: Map<String, SmartDet>?,
    @JsonKeyName("disassemble_detection")
    val disassembleDetection: Map<String, SmartDet>?,
    @JsonKeyName("fallingobject_detection")
    val fallingobjectDetection: Map<String, SmartDet>?,
    @JsonKeyName("package_detection")
    val packageDetection: Map<String, SmartDet>?,
    @JsonKeyName("fall_recognition")
    val fallRecognition: Map<String, SmartDet>?,
    @JsonKeyName("people_recognition")
    val peopleRecognition: Map<String, SmartDet>?,
    @JsonKeyName("pet_detection")
    val petDetection: Map<String, SmartDet>?,
    @JsonKeyName("solo_living_care")
    val soloLivingCare: Map<String, SmartDet>?,
    @JsonKeyName("doorway_monitoring")
    val doorwayMonitoring: Map<String, SmartDet>?,
    @JsonKeyName("gesture_recognition")
    val gestureRecognition: Map<String, GestureRecognitionInfoBean>?,
    @JsonKeyName("harddisk_manage")
    val hardDiskManage: HardDiskManage?,
    @JsonKeyName("sd_manage")
    val sdManage: SDManager?,
    @JsonKeyName("msg_alarm")
    val msgAlarm: Map<String, MsgAlarmInfo>?,
    @JsonKeyName("network")
    val netWork: NetWork?,
    @JsonKeyName("target_track")
    val targetTrack: Map<String, Any>?,
    @JsonKeyName("record_plan")
    val recordPlan: Map<String, CommonSchedule>?,
    @JsonKeyName("audio_alarm_clock")
    val audioAlarmClock: RawAudioAlarmPlanListBean?,
    @JsonKeyName("bluetooth")
    val bluetoothInfoMap: Map<String, BlueToothInfo>?,
    @JsonKeyName("heatmap")
    val heatMapInfoMap: Map<String, HeatMapInfo>?,
    @JsonKeyName("passenger_flow")
    val passengerFlowMap: Map<String, PassengerFlow>?,
    val greeter: Map<String, ChnGreeterCtrl>?,

    @JsonKeyName("weather_forecast")
    val weatherForecast: WeatherForecast?,
    @JsonKeyName("audio_command")
    val audioCommand: AudioCommandWrapper?,
    val display: DisplayConfigInfo?,
    @JsonKeyName("voice_control")
    val voiceControl: VoiceControl?,
    val ringtone: RingtoneBean?,
    @JsonKeyName("remote_enable")
    val remoteEnable: String?,
    @JsonKeyName("broadcast_assistant")
    val broadcastAssistantInfo: BroadcastAssistantEnableInfo?,
    val time: String?,
    val type: Int?,
    @JsonKeyName("multi_sensor_linkage")
    val multiSensorLinkage: MultiSensorLinkage?,
    val cet: CetBean?,
    @JsonKeyName("video_message")
    val videoMessage: Map<String, VideoMessage>?,
    val wlan: WlanBean?,
    @JsonKeyName("device_info")
    val deviceBasicInfo: BasicInfo?,
    @JsonKeyName("low_power")
    val lowPower: LowPowerBean?,
    @JsonKeyName("pir_detection")
    val pirDetection: Map<String, PirDetectionBean>?,
    val battery: BatteryBean?,
    val system: DevSysBean?,
    @JsonKeyName("calib_status")
    val calibStatus: Int?,

    @JsonKeyName("enabled")
    val NVRChannelTargetTrackEnabled: String?,
    @JsonKeyName("people_enabled")
    val peopleTrackEnabled: String?,
    @JsonKeyName("vehicle_enabled")
    val vehicleTrackEnabled: String?,

    @JsonKeyName("sound_enabled")
    val soundEnable: String? = null,
    @JsonKeyName("people_zoom_track_enabled")
    val peopleZoomTrackEnable: String? = null,
    @JsonKeyName("back_time")
    val backTime: Int? = null,
    @JsonKeyName("track_time")
    val trackTime: Int? = null,
    @JsonKeyName("track_scale")
    val trackScale: String? = null,
    @JsonKeyName("linkage_capability")
    val linkageCapability: Map<String, LinkageCapabilityProtocolBean>?,
    @JsonKeyName("smart_msg_push_capability")
    val smartMsgPushCapability: Map<String, MsgPushCapability>?,
    @JsonKeyName("lens_mask")
    val lensMaskStatusInfo: Map<String, LensMaskStatusInfo>?,

    @JsonKeyName("camera_displayer_audio")
    val cameraDisplayerAudio: CameraDisplayerAudio?,
    @JsonKeyName("face_strategy")
    val faceStrategy: Map<String, ChannelFaceStrategyAlarmInfo>?,
    val panel: PanelConfigWrapper?,
    val image: ImageBean?,
    @JsonKeyName("smart_roi")
    val smartRoi: Map<String, CommonEnableBean>?,
    @JsonKeyName("voice_wakeup")
    val voiceWakeUp: VoiceWakeUpInfoBean?,
    @JsonKeyName("hourly_chime")
    val hourlyChime: HourlyChimeInfoBean?,
    @JsonKeyName("lte_manager")
    val lteManager: LteManagerBean?
)
