/*
 * Holds a device's battery capabilities and alarm thresholds as an immutable data class, and
 * derives from them which battery types are supported and how the charge gauge divides into cells.
 * Supported types come from reading batteryType as a string of flags counted from its right end.
 * Cell display depends on batteryPercentCellDisplayNum matching the four- or five-cell constants,
 * which getPowerPerCell turns into a per-cell percentage. Construction and some methods record
 * trace enter/exit events with fixed numeric ids.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class BatteryCapabilityBean(val batteryNum: Int = 1,//电池数量
                                 val batteryType: String = "",//电池类型，从末尾起第 n 位为 '1' 表示支持第 n 种类型
                                 val isSupportCharge: Boolean = false,//支持充电电池
                                 val isSupportStatus: Boolean = false,//电池电量状态
                                 val isSupportInsertStatus: Boolean = false,//电池插入状态
                                 val isSupportIllegalStatus: Boolean = false,//电池非法接入
                                 val isSupportOverrunStatus: Boolean = false,//电池超出核准
                                 val isSupportPercent: Boolean = false,//电池详细电量
                                 val isSupportInputWatt: Boolean = false,//充电功率
                                 val isSupportOutputWatt: Boolean = false,//输出功率
                                 val isSupportTemp: Boolean = false,//电池温度
                                 val isSupportEnvTemp: Boolean = false,//环境温度
                                 val lowPercentMin: Int = 0,//电量报警最小值
                                 val lowPercentMax: Int = 0,//电量报警最大值
                                 val lowToNormalPercent: Int = 0,//低电量解除阈值
                                 val isSupportGetModel: Boolean = false,//获取型号
                                 val isSupportGetVersion: Boolean = false,//获取版本
                                 val isSupportGetCapacity: Boolean = false,//获取容量
                                 val isUnsupportBatteryManageEntry: Boolean = false,//是否不支持电池管理入口
                                 val upgradeBatteryThresholdPercent: Int = 0,//升级电池阈值
                                 val isSupportCheckBatteryInfoValid: Boolean = false,//是否支持校验接入电池信息的合法性
                                 val batteryPercentCellDisplayNum: Int = 0,//电量框显示
                                 val isUnSupportHistoryPowerDisplay: Boolean = false,//不支持历史电量显示
) {

    init {
        MethodTrace.enter(29450)
        MethodTrace.exit(29450)
    }

    fun isSupportBatteryType(batteryType: Int): Boolean {
        MethodTrace.enter(29546)
        // The checks before indexing keep the index in range: with "0101", type 1 reads index 3
        // ('1', true) and type 2 reads index 2 ('0', false), while type 5 or any type of 0 or less
        // returns false without indexing.
        val result = this.batteryType.isNotEmpty() && batteryType > 0 && this.batteryType.length >= batteryType && this.batteryType[this.batteryType.length - batteryType] == '1'
        MethodTrace.exit(29546)
        return result
    }

    fun isFiveCellBattery(): Boolean {
        // Only an exact match counts, so the default 0 and any other count are neither four-cell
        // nor five-cell.
        return this.batteryPercentCellDisplayNum == BATTERY_CELL_NUM_5
    }

    fun isFourCellBattery(): Boolean {
        return this.batteryPercentCellDisplayNum == BATTERY_CELL_NUM_4
    }

    fun isSupportDisplayByCell(): Boolean {
        MethodTrace.enter(29555)
        val isSupportDisplayByCell = isFourCellBattery() || isFiveCellBattery()
        MethodTrace.exit(29555)
        return isSupportDisplayByCell
    }

    fun getPowerPerCell(): Int {
        MethodTrace.enter(29560)
        // Four cells give 25 each and five give 20, so a full gauge sums to 100 either way; any
        // other count gives 0.
        val energyPerCell = if (isFourCellBattery()) CELL_POWER_OF_FOUR_CELL_BATTERY else if (isFiveCellBattery()) CELL_POWER_OF_FIVE_CELL_BATTERY else 0
        MethodTrace.exit(29560)
        return energyPerCell
    }
}
