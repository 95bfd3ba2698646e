package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * @Description: 电池信息res
 */
data class GetBatteryInfoRes(@c_2("battery_voltage") val batteryVoltage: Int = 0, val temperature: Float = 0.0f)
