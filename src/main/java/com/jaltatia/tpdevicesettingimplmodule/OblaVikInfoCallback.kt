/*
 * Acts as a function taking an error code and a battery status model, and turns them into one
 * display record for the stored callback. On success it either formats the values itself or hands
 * them to the service, depending on the setting's capability. On failure it builds a fixed error
 * record from string resources.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikInfoInDevList
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tplibcomm.app.BaseApplication
import app.res.StringRes
import tracelog.MethodTrace

/**
 * Builds solar controller info display text for device list from a battery status result.
 */
class OblaVikInfoCallback(
    private val setting: DeviceForSetting?,
    private val impl: DeviceSettingServiceImpl,
    private val deviceId: String,
    private val channelId: Int,
    private val channelType: Int,
    private val callback: (OblaVikInfoInDevList?) -> Unit
) : (Int, BatteryStatusModel) -> Unit {
    override fun invoke(errorCode: Int, model: BatteryStatusModel) {
        MethodTrace.enter(6944)
        buildSolarInfo(errorCode, model)
        MethodTrace.exit(6944)
    }

    private fun buildSolarInfo(errorCode: Int, model: BatteryStatusModel) {
        MethodTrace.enter(6939)
        // Zero means success; any other code takes the error branch, where the model is not read.
        val solarInfo = if (errorCode == 0) {
            // A null setting counts as lacking the capability and falls through to the service
            // call.
            if (setting?.isSupportOblaVikCapability() == true) {
                // Converted once so the status text and the capacity text use the same integer
                // percentage.
                val batteryPercent = model.batteryPercentage.toInt()
                val statusStr = SettingUtil.getBatteryStatusText(model.status, batteryPercent, true)
                val capacityStr = SettingUtil.getBatteryPercentText(batteryPercent)
                val inputWatt = SettingUtil.formatValueWithUnit(model.inputWatt, StringRes.wattUnit)
                val outputWatt = SettingUtil.formatValueWithUnit(model.outputWatt, StringRes.wattUnit)
                OblaVikInfoInDevList(statusStr, inputWatt, outputWatt, capacityStr)
            } else {
                // The service formats the record using the device, channel and channel type given
                // at construction.
                impl.solarInfoFor(model, deviceId, channelId, channelType)
            }
        } else {
            val errorText = BaseApplication.instance.getString(StringRes.solarInfoErrorCapacity)
            val eqText = BaseApplication.instance.getString(StringRes.solarInfoErrorStatus)
            // Only the status and capacity texts are set here; the wattage fields keep the
            // record's default values.
            OblaVikInfoInDevList(eqText, batteryPercent = errorText)
        }
        // Called exactly once per result, on every branch, on the same thread that called invoke.
        callback.invoke(solarInfo)
        MethodTrace.exit(6939)
    }
}
