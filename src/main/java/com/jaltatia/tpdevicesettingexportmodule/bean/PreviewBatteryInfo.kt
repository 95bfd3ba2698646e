package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

/**
 * 电池信息
 *
 * @param devId 设备ID
 * @param isConnected 是否已连接
 * @param status 充电状态
 * @param percent 电池电量
 * @param lowPercentThreshold 低电量阈值
 * @param isSolarBattery 是否是太阳能电池
 * @param isDataValid 信息的数据是否有效
 */
class PreviewBatteryInfo(
    val devId: String = "",
    val isConnected: Boolean = false,
    val status: Int = 0,
    val percent: Int = 0,
    val lowPercentThreshold: Int = 10,
    val isSolarBattery: Boolean = false,
    val isDataValid: Boolean = false
) {
    init {
        MethodTrace.enter(31479)
        MethodTrace.exit(31479)
    }

    /**
     * Inclusive comparison: with the default threshold 10, percent 10 already counts as low, 11
     * does not.
     */
    fun isLowEnergy(): Boolean = percent <= lowPercentThreshold
}
