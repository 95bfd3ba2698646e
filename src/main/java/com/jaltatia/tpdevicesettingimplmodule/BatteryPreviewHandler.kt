/*
 * Turns a device's battery query results into one PreviewBatteryInfo and passes it to the
 * callback. An instance is used as a four-argument function. invoke hands an error code and two
 * JSON strings to handleBatteryInfo, which takes battery readings from the first string and the
 * low-battery threshold from the second. Every path calls the callback exactly once.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PreviewLowPowerInfoBean
import app.res.ChannelPlayerRatio
import tracelog.MethodTrace

internal class BatteryPreviewHandler(
    private val callback: (PreviewBatteryInfo) -> Unit,
    private val deviceID: String
) :
    (Int, String, String, Boolean) -> Unit {

    override fun invoke(
        errorCode: Int,
        infoRes: String,
        settingRes: String,
        supportLowPercent: Boolean
    ) {
        MethodTrace.enter(6020)
        handleBatteryInfo(errorCode, infoRes, settingRes, supportLowPercent)
        MethodTrace.exit(6020)
    }

    private fun handleBatteryInfo(
        errorCode: Int,
        infoRes: String,
        settingRes: String,
        supportLowPercent: Boolean
    ) {
        MethodTrace.enter(6015)
        if (errorCode == 0) {
            // Both strings are parsed as PreviewLowPowerInfoBean; a null parse result or a missing
            // battery section yields null here.
            val batteryInfo =
                TPGson.fromJson(infoRes, PreviewLowPowerInfoBean::class.java)?.battery?.batteryInfo
            val batterySetting =
                TPGson.fromJson(settingRes, PreviewLowPowerInfoBean::class.java)?.battery
            // Falls back to 10 when the settings JSON carries no low-percent value.
            val lowBatteryPercent = batterySetting?.setting?.lowPercent ?: 10
            if (batteryInfo != null) {
                // A missing insert status counts as an inserted battery
                val hasBattery = batteryInfo.insertStatus?.contains(1) ?: true
                val isSolarBattery = batteryInfo.type == ChannelPlayerRatio.SOLAR_BATTERY.value
                if (hasBattery) {
                    // Only the first entry of the percent list is reported, and a missing list
                    // gives 0.
                    callback(
                        PreviewBatteryInfo(
                            devId = deviceID,
                            isConnected = true,
                            status = batteryInfo.status ?: 0,
                            percent = batteryInfo.percent?.firstOrNull()?.toInt() ?: 0,
                            lowPercentThreshold = lowBatteryPercent,
                            isSolarBattery = isSolarBattery,
                            isDataValid = true
                        )
                    )
                } else {
                    // With no battery inserted the data is still marked valid, but connection,
                    // status and percent keep PreviewBatteryInfo's defaults.
                    callback(
                        PreviewBatteryInfo(
                            devId = deviceID,
                            isSolarBattery = isSolarBattery,
                            isDataValid = true
                        )
                    )
                }
            } else {
                // Success without battery info gives the same bare result as an error, with only
                // the device ID set.
                callback(PreviewBatteryInfo(devId = deviceID))
            }
        } else {
            callback(PreviewBatteryInfo(devId = deviceID))
        }
        MethodTrace.exit(6015)
    }
}
