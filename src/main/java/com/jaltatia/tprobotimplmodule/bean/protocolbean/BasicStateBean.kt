package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wire model of the robot's basic state; each property maps to the snake_case key in its
 * JsonKeyName, while onboard, temperature and humidity have no annotation and so rely on their
 * property name matching the key. Every field defaults to null, so a key missing from a message
 * stays null rather than reading as zero; callers must treat null as unknown, not as off or empty.
 */
data class BasicStateBean(
    @JsonKeyName("battery_level")
    var batteryLevel: Int? = null,
    @JsonKeyName("main_state")
    var mainState: Int? = null,
    @JsonKeyName("sub_state")
    var subState: Int? = null,
    @JsonKeyName("clean_finish")
    var cleanFinish: Int? = null,
    var onboard: Int? = null,
    @JsonKeyName("collect_dust")
    var collectDust: Int? = null,
    @JsonKeyName("wash_mop")
    var washMop: Int? = null,
    @JsonKeyName("dry_mop")
    var dryMop: Int? = null,
    @JsonKeyName("pump_water")
    var pumpWater: Int? = null,
    @JsonKeyName("cleaning_tank_light_state")
    var cleaningTankLightState: Int? = null,
    @JsonKeyName("base_self_clean")
    var baseSelfClean: Int? = null,
    var temperature: Float? = null,
    var humidity: Float? = null,
    @JsonKeyName("mop_installed_status")
    var mopInstalledStatus: Int? = null,
    @JsonKeyName("water_box_installed")
    var waterBoxInstalled:Int? = null,
    @JsonKeyName("water_box_state")
    var waterBoxState:Int? = null,
    @JsonKeyName("clean_sink_state")
    var cleanSinkState: Int? = null,
    @JsonKeyName("fast_map")
    var fastMap: Int? = null,
    @JsonKeyName("clean_sweep_mop_state")
    var cleanSweepMopState: Int? = null,
    @JsonKeyName("dust_box_installed")
    var dustBoxInstalled: Int? = null,
    @JsonKeyName("charge_base_connection_state")
    var chargeBaseConnectionState: Int? = null,
    @JsonKeyName("charge_base_upgrade_flag")
    var chargeBaseUpgradeFlag: Int? = null,
    @JsonKeyName("mechanical_switch")
    var mechanicalSwitch: Int? = null,
    @JsonKeyName("steering_gear_state")
    var steeringGearState: Int? = null,
    @JsonKeyName("breakpoint_clean_flag")
    var breakpointCleanFlag: Int? = null,
    @JsonKeyName("wash_tank_need_clean")
    var washTankNeedClean: Int? = null,
)
