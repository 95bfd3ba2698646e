package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a reply may carry any subset of sections. Only status has no
 * SerializedName key name.
 */
data class LowPowerBean(
    @SerializedName("power_mode")
    val powerMode: PowerModeBean? = null,
    val status: LowpowerStatusBean? = null,
    @SerializedName("power_mode_plan")
    val powerModePlan: CommonSchedule? = null,
    @SerializedName("sleep_intervals")
    val sleepIntervals: SleepIntervalsBean? = null,
    @SerializedName("aov_config")
    val aovConfig: AovConfig? = null,
    @SerializedName("blank_period_mode")
    val blankPeriodMode: BlankPeriodModeBean? = null,
    @SerializedName("aov_sub_list_config")
    val aovSubListConfig: AOVSubListConfig? = null
)
