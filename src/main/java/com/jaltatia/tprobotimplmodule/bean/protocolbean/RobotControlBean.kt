package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so one instance can carry a single command or query section and
 * leave the rest unset. Fields tagged with c_2 use the given snake_case wire name; recharge,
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
    @c_2("current_map")
    val currentMap: CurrentMapBean? = null,
    @c_2("set_area_cleaning")
    val setAreaCleaning: Map<String, Any>? = null,
    @c_2("set_forbid_area")
    val setForbidArea: Map<String, Any>? = null,
    @c_2("set_virtual_wall")
    val setVirtualWall: Map<String, Any>? = null,
    @c_2("cut_map_area")
    val cutMapArea: CutMapAreaBean? = null,
    @c_2("merge_map_area")
    val mergeMapArea: MergeMapAreaBean? = null,
    @c_2("rename_map_area")
    val renameMapArea: RenameMapAreaBean? = null,
    @c_2("delete_map")
    val deleteMap: DeleteMapBean? = null,
    @c_2("global_cleaning_config")
    var globalCleaningConfig: GlobalCleaningConfigBean? = null,

    @c_2("set_global_cleaning_config")
    var setGlobalCleaningConfig: GlobalCleaningConfigBean? = null,

    @c_2("basic_state")
    var basicState: BasicStateBean? = null,

    @c_2("set_appointment_time")
    var setAppointmentTime: Map<String, Any>? = null,

    @c_2("cleaning_mode")
    var cleaningMode: CleaningModeBean? = null,

    @c_2("set_cleaning_mode")
    var setCleaningMode: CleaningModeBean? = null,

    @c_2("breakpoint_clean")
    var breakpointClean: BreakpointCleanBean? = null,

    @c_2("cleaning_state")
    var cleaningState: CleaningStateBean? = null,

    @c_2("clean_log")
    var cleanLog: CleanLogBean? = null,

    @c_2("cod_mode")
    var codMode: CodModeBean? = null,

    @c_2("set_cod_mode")
    var setCodMode: SetCodModeBean? = null,

    @c_2("set_dnd_mode")
    var setDndMode: Map<String, Any>? = null,

    var maintain: MaintainBean? = null,
    @c_2("maintain_max_hour")
    var maintainMaxHour: MaintainMaxHourBean? = null,
    @c_2("multi_floors")
    var multiFloors: MultiFloorsBean? = null,
    @c_2("rename_map")
    var renameMap: RenameMapBean? = null,
    @c_2("move_control")
    var moveControl: MoveControlBean? = null,
    @c_2("dnd_mode")
    var dndMode: List<Map<String, DndModeBean>>? = null,

    @c_2("corner_detail_clean")
    val cornerDetailClean: CornerDetailCleanBean? = null,
    @c_2("intelligent_resweep")
    val intelligentResweep: IntelligentResweepBean? = null,
    @c_2("dust_detect_mode")
    val dustDetectMode: DustDetectModeBean? = null,
    @c_2("carpet_pressurize")
    val carpetPressurize: CarpetPressurizeBean? = null,
    @c_2("barrier_recognition")
    val barrierRecognition: BarrierRecognitionBean? = null,
    @c_2("set_manual_operation")
    val setManualOperation: SetManualOperationBean? = null,
    @c_2("timing_upgrade")
    val timingUpgrade: TimingUpgradeBean? = null,
    @c_2("assign_location")
    val assignLocation: AssignLocationBean? = null,
    @c_2("real_time_video")
    val realTimeVideo: RealTimeVideoBean? = null,
    @c_2("audio_package")
    val audioPackage: AudioPackageBean? = null,
    @c_2("set_audio_package")
    val setAudioPackage: SetAudioPackageBean? = null,
    @c_2("delete_log_detail")
    val deleteLogDetail: DeleteLogDetailBean? = null,
    @c_2("video_warning")
    val videoWarning: VideoWarningBean? = null,
    @c_2("load_map")
    val loadMap: LoadMapBean? = null,
    @c_2("barrier_ignore")
    val barrierIgnore: BarrierIgnoreBean? = null,
    @c_2("barrier_correction")
    val barrierCorrection: BarrierCorrectionBean? = null,
    @c_2("set_charge_base_state")
    val setChargeBaseState: SetChargeBaseStateBean? = null,
    @c_2("dry_mop")
    val dryMop: DryMopBean? = null,
    @c_2("intelligent_rewash")
    val intelligentRewash: IntelligentRewashBean? = null,
    @c_2("hot_water_wash_mode")
    val hotWaterWashMode: HotWaterWashModeBean? = null,
    @c_2("mop_raise")
    val mopRaise: MopRaiseBean? = null,
    @c_2("set_attribute_cleaning")
    val setAttributeCleaning: Map<String, Any>? = null,
    @c_2("set_map_clean_order")
    val setMapCleanOrder: SetMapCleanOrderBean? = null,
    @c_2("set_multi_floors_config")
    val setMultiFloorConfig: SetMultiFloorsConfigBean? = null,
    val standby: StandbyBean? = null,
    @c_2("set_map_clean_param")
    val setMapCleanParam: SetMapCleanParamBean? = null,
    @c_2("charge_base_work_progress")
    val baseStationWorkProgress: BaseStationWorkProgress? = null,
    @c_2("charge_base_work_error_state")
    val baseStationWorkErrorState: BaseStationWorkErrorState? = null,
    @c_2("wireless_cascade")
    val wifiEnhance: WifiEnhanceBean? = null,
    @c_2("carpet_avoid")
    val carpetAvoid: CarpetAvoidBean? = null,
    @c_2("quiet_mode")
    val quietMode: QuietModeBean? = null,
    @c_2("map_damage")
    val mapDamage: MapDamageBean? = null,
    @c_2("carpet_mop_raise")
    val carpetMopRaise: CarpetMopRaiseBean? = null,
    @c_2("update_wifi_map")
    val updateWifiMap: UpdateWifiMapBean? = null,
    @c_2("set_clean_sink")
    val setCleanSink: SetCleanSinkBean? = null
)
