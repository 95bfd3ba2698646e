/*
 * Turns a BatteryCapability into a flat data class of counts, percents, a type string and support
 * flags, with plain property names. Code outside this document can build it directly, or through
 * the companion's fromBatteryCapability, which reads fifteen fields of the source and passes each
 * one through unchanged.
 */
package com.jaltatia.superapp.bridge.setting

import com.jaltatia.tplibcomm.bean.BatteryCapability

/**
 * Every constructor parameter has a default, so a no-argument instance has zero counts and
 * percents, an empty type string and all support flags false.
 */
data class BatteryCapability4Web(

    /**
     * 标识是否支持电池
     */
    val batteryNum: Int = 0,
    /**
     * 电池型号
     */
    val batteryType: String = "",
    /**
     * 是否支持充电
     */
    val supportCharge: Boolean = false,
    /**
     * 是否支持上报电池状态
     */
    val supportStatus: Boolean = false,
    /**
     * 是否支持是否插电
     */
    val supportInsertStatus: Boolean = false,
    /**
     * 是否支持异常充电
     */
    val supportIllegalStatus: Boolean = false,
    /**
     * 是否支持过放
     */
    val supportOverrunStatus: Boolean = false,
    /**
     * 是否支持电量百分比
     */
    val supportPercent: Boolean = false,
    /**
     * 电池低电量百分比
     */
    val batteryLowPercent: Int = 0,
    /**
     * 电池正常电量百分比
     */
    val batteryNormalPercent: Int = 0,
    /**
     * 是否支持输入功率
     */
    val supportInputWatt: Boolean = false,
    /**
     * 是否支持输出功率
     */
    val supportOutputWatt: Boolean = false,
    /**
     * 是否支持电量温度
     */
    val supportTemperature: Boolean = false,
    /**
     * 是否支持环境温度
     */
    val supportEnvTemperature: Boolean = false,
    /**
     * 升级电量阈值
     */
    val upgradeBatteryThresholdPercent: Int = 0
) {
    companion object {
        /**
         * Each source property maps to the property with the same name minus its i, str or b
         * prefix. For example, bSupportCharge fills supportCharge. No value is checked, so a
         * percent outside 0 to 100 passes through as is.
         */
        fun fromBatteryCapability(batteryCapability: BatteryCapability) : BatteryCapability4Web {
            // Named arguments keep the mapping independent of parameter order, so adding a
            // constructor property cannot shift values into the wrong slots.
            return BatteryCapability4Web(
                batteryNum = batteryCapability.iBatteryNum,
                batteryType = batteryCapability.strBatteryType,
                supportCharge = batteryCapability.bSupportCharge,
                supportStatus = batteryCapability.bSupportStatus,
                supportInsertStatus = batteryCapability.bSupportInsertStatus,
                supportIllegalStatus = batteryCapability.bSupportIllegalStatus,
                supportOverrunStatus = batteryCapability.bSupportOverrunStatus,
                supportPercent = batteryCapability.bSupportPercent,
                batteryLowPercent = batteryCapability.iBatteryLowPercent,
                batteryNormalPercent = batteryCapability.iBatteryNormalPercent,
                supportInputWatt = batteryCapability.bSupportInputWatt,
                supportOutputWatt = batteryCapability.bSupportOutputWatt,
                supportTemperature = batteryCapability.bSupportTemperature,
                supportEnvTemperature = batteryCapability.bSupportEnvTemperature,
                upgradeBatteryThresholdPercent = batteryCapability.iUpgradeBatteryThresholdPercent
            )
        }
    }
}
