/*
 * Immutable record of which battery-management features a device reports, with per-feature flags,
 * low-battery percentage bounds and an upgrade threshold, all defaulting to unsupported or zero.
 * Supported battery types are packed into the batteryType bit string, which isSupportBatteryType
 * reads from the right by a 1-based index.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 *  description : 电池类型对应了电池管理的能力
 *                batteryType 为按位标识的字符串，倒序计算
 *                1表示有该能力,0表示没有该能力
 */
data class BatteryCapabilityBean(
    val batteryNum: Int = 1,

    //表示支持的电池类型
    val batteryType: String = "",
    val isSupportCharge: Boolean = false,
    val isSupportStatus: Boolean = false,
    val isSupportInsertStatus: Boolean = false,
    val isSupportIllegalStatus: Boolean = false,
    val isSupportOverrunStatus: Boolean = false,
    val isSupportPercent: Boolean = false,
    val isSupportInputWatt: Boolean = false,
    val isSupportOutputWatt: Boolean = false,
    val isSupportTemp: Boolean = false,
    val isSupportEnvTemp: Boolean = false,
    val lowPercentMin: Int = 0,
    val lowPercentMax: Int = 0,
    val lowToNormalPercent: Int = 0,

    //额外的能力
    val isSupportGetModel: Boolean = false,
    val isSupportGetVersion: Boolean = false,
    val isSupportGetCapacity: Boolean = false,

    // 不支持电池管理功能的类型
    val isUnsupportBatteryManageEntry: Boolean = false,

    //升级前需要检查电量阈值的百分比
    val upgradeBatteryThresholdPercent: Int = 0,
) {

    //从 batteryType 末尾数第 index 位为 '1' 时表示支持该类型
    fun isSupportBatteryType(index: Int): Boolean {
        // The index counts from the right starting at 1, so an index of 0 or below, an empty
        // string or an index longer than the string all yield false.
        return if (batteryType.isNotEmpty() && index > 0 && batteryType.length >= index) {
            // For batteryType "0101", index 1 reads position 3 ('1', supported) and index 2 reads
            // position 2 ('0', unsupported).
            batteryType[batteryType.length - index] == '1'
        } else {
            false
        }
    }
}
