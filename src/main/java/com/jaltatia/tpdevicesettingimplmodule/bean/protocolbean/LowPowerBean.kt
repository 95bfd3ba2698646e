package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so a reply may carry any subset of sections. Only status has no
 * c_2 key name.
 */
data class LowPowerBean(
    @c_2("power_mode")
    val powerMode: PowerModeBean? = null,
    val status: LowpowerStatusBean? = null,
    @c_2("power_mode_plan")
    val powerModePlan: CommonSchedule? = null,
    @c_2("sleep_intervals")
    val sleepIntervals: SleepIntervalsBean? = null,
    @c_2("aov_config")
    val aovConfig: AovConfig? = null,
    @c_2("blank_period_mode")
    val blankPeriodMode: BlankPeriodModeBean? = null,
    @c_2("aov_sub_list_config")
    val aovSubListConfig: AOVSubListConfig? = null
)
