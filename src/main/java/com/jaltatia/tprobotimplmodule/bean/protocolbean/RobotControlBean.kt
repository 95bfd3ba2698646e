package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so one instance can carry a single command or query section and
 * leave the rest unset. Fields tagged with SerializedName use the given snake_case wire name; recharge,
 * maintain and standby carry no tag, so their property names stand as the keys. Read-only sections
 * and their set_ counterparts can share a bean type, as GlobalCleaningConfigBean and
 * CleaningModeBean do here, so the same shape serves for both reading and writing a setting. Some
 * set_ commands such as area cleaning, forbid areas, virtual walls, appointment time, DND mode and
 * attribute cleaning take an untyped Map<String, Any>, so their keys and value types are not
 * checked at compile time. dndMode is a list of maps keyed by string, each holding a DndModeBean,
 * not a single bean. The var sections can be reassigned after construction, which also changes
 * equals and hashCode of this data class, so avoid mutating an instance while it is a key in a
 * hash-based collection.
 */
data class RobotControlBean(
    val recharge: RechargeBean? = null,
    @SerializedName("current_map")
    val currentMap: CurrentMapBean? = null,
    @SerializedName("set_area_cleaning")
    val setAreaCleaning: Map<String, Any>? = null,
    @SerializedName("set_forbid_area")
    val setForbidArea: Map<String, Any>? = null,
    @SerializedName("set_virtual_wall")
    val setVirtualWall: Map<String, Any>? = null,
    @SerializedName("cut_map_area")
    val cutMapArea: CutMapAreaBean? = null,
    @SerializedName("merge_map_area")
    val mergeMapArea: MergeMapAreaBean? = null,
    @SerializedName("rename_map_area")
    val renameMapArea: RenameMapAreaBean? = null,
    @SerializedName("delete_map")
    val deleteMap: DeleteMapBean? = null,
    @SerializedName("global_cleaning_config")
    var globalCleaningConfig: GlobalCleaningConfigBean? = null,

    @SerializedName("set_global_cleaning_config")
    var setGlobalCleaningConfig: GlobalCleaningConfigBean? = null,

    @SerializedName("basic_state")
    var basicState: BasicStateBean? = null,

    @SerializedName("set_appointment_time")
    var setAppointmentTime: Map<String, Any>? = null,

    @SerializedName("cleaning_mode")
    var cleaningMode: CleaningModeBean? = null,

    @SerializedName("set_cleaning_mode")
    var setCleaningMode: CleaningModeBean? = null,

    @SerializedName("breakpoint_clean")
    var breakpointClean: BreakpointCleanBean? = null,

    @SerializedName("cleaning_state")
    var cleaningState: CleaningStateBean? = null,

    @SerializedName("clean_log")
    var cleanLog: CleanLogBean? = null,

    @SerializedName("cod_mode")
    var codMode: CodModeBean? = null,

    @SerializedName("set_cod_mode")
    var setCodMode: SetCodModeBean? = null,

    @SerializedName("set_dnd_mode")
    var setDndMode: Map<String, Any>? = null,

    var maintain: MaintainBean? = null,
    @SerializedName("maintain_max_hour")
    var maintainMaxHour: MaintainMaxHourBean? = null,
    @SerializedName("multi_floors")
    var multiFloors: MultiFloorsBean? = null,
    @SerializedName("rename_map")
    var renameMap: RenameMapBean? = null,
    @SerializedName("move_control")
    var moveControl: MoveControlBean? = null,
    @SerializedName("dnd_mode")
    var dndMode: List<Map<String, DndModeBean>>? = null,

    @SerializedName("corner_detail_clean")
    val cornerDetailClean: CornerDetailCleanBean? = null,
    @SerializedName("intelligent_resweep")
    val intelligentResweep: IntelligentResweepBean? = null,
    @SerializedName("dust_detect_mode")
    val dustDetectMode: DustDetectModeBean? = null,
    @SerializedName("carpet_pressurize")
    val carpetPressurize: CarpetPressurizeBean? = null,
    @SerializedName("barrier_recognition")
    val barrierRecognition: BarrierRecognitionBean? = null,
    @SerializedName("set_manual_operation")
    val setManualOperation: SetManualOperationBean? = null,
    @SerializedName("timing_upgrade")
    val timingUpgrade: TimingUpgradeBean? = null,
    @SerializedName("assign_location")
    val assignLocation: AssignLocationBean? = null,
    @SerializedName("real_time_video")
    val realTimeVideo: RealTimeVideoBean? = null,
    @SerializedName("audio_package")
    val audioPackage: AudioPackageBean? = null,
    @SerializedName("set_audio_package")
    val setAudioPackage: SetAudioPackageBean? = null,
    @SerializedName("delete_log_detail")
    val deleteLogDetail: DeleteLogDetailBean? = null,
    @SerializedName("video_warning")
    val videoWarning: VideoWarningBean? = null,
    @SerializedName("load_map")
    val loadMap: LoadMapBean? = null,
    @SerializedName("barrier_ignore")
    val barrierIgnore: BarrierIgnoreBean? = null,
    @SerializedName("barrier_correction")
    val barrierCorrection: BarrierCorrectionBean? = null,
    @SerializedName("set_charge_base_state")
    val setChargeBaseState: SetChargeBaseStateBean? = null,
    @SerializedName("dry_mop")
    val dryMop: DryMopBean? = null,
    @SerializedName("intelligent_rewash")
    val intelligentRewash: IntelligentRewashBean? = null,
    @SerializedName("hot_water_wash_mode")
    val hotWaterWashMode: HotWaterWashModeBean? = null,
    @SerializedName("mop_raise")
    val mopRaise: MopRaiseBean? = null,
    @SerializedName("set_attribute_cleaning")
    val setAttributeCleaning: Map<String, Any>? = null,
    @SerializedName("set_map_clean_order")
    val setMapCleanOrder: SetMapCleanOrderBean? = null,
    @SerializedName("set_multi_floors_config")
    val setMultiFloorConfig: SetMultiFloorsConfigBean? = null,
    val standby: StandbyBean? = null,
    @SerializedName("set_map_clean_param")
    val setMapCleanParam: SetMapCleanParamBean? = null,
    @SerializedName("charge_base_work_progress")
    val baseStationWorkProgress: BaseStationWorkProgress? = null,
    @SerializedName("charge_base_work_error_state")
    val baseStationWorkErrorState: BaseStationWorkErrorState? = null,
    @SerializedName("wireless_cascade")
    val wifiEnhance: WifiEnhanceBean? = null,
    @SerializedName("carpet_avoid")
    val carpetAvoid: CarpetAvoidBean? = null,
    @SerializedName("quiet_mode")
    val quietMode: QuietModeBean? = null,
    @SerializedName("map_damage")
    val mapDamage: MapDamageBean? = null,
    @SerializedName("carpet_mop_raise")
    val carpetMopRaise: CarpetMopRaiseBean? = null,
    @SerializedName("update_wifi_map")
    val updateWifiMap: UpdateWifiMapBean? = null,
    @SerializedName("set_clean_sink")
    val setCleanSink: SetCleanSinkBean? = null
)
