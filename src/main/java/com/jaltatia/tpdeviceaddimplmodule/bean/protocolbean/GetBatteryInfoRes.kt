package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @Description: 电池信息res
 */
data class GetBatteryInfoRes(@SerializedName("battery_voltage") val batteryVoltage: Int = 0, val temperature: Float = 0.0f)
