/*
 * Holds one reading of a device channel's battery readings for up to three batteries, with panel
 * and output values. Each per-battery list is indexed by battery number 0 to 2. The methods derive
 * answers from these fields without changing them. createStatus builds a partial reading.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

/**
 * Each default list is a new three-entry list per instance, all false: no battery inserted,
 * illegal or overrun.
 */
data class BatteryStatusModel(
    val status: Int = 0,
    val batteryVoltage: Float = 0F,
    val battery2Voltage: Float = 0F,
    val battery3Voltage: Float = 0F,
    val batteryInsertStatusList: ArrayList<Boolean> = arrayListOf(false, false, false),
    val batteryIllegalStatusList: ArrayList<Boolean> = arrayListOf(false, false, false),
    val batteryOverrunStatusList: ArrayList<Boolean> = arrayListOf(false, false, false),
    val batteryCurrent: Float = 0F,
    val panelVoltage: Float = 0F,
    val panelCurrent: Float = 0F,
    val payloadOutPutCurrent: Float = 0F,
    val battery1Temperature: Int = 0,
    val battery2Temperature: Int = 0,
    val battery3Temperature: Int = 0,
    val environmentTemperature: Float = 0F,
    val batteryPercentage: Float = 0F,
    val batteryCapacity: Float = 0F,
    val inputWatt: Float = 0F,
    val outputWatt: Float = 0F,
    val devID: String = "",
    val channelID: Int = -1
){
    /**
     * With capacity 200 and percentage 50, the result is 200 * 50 / 100 = 100.
     */
    fun getCurrentElectricity(): Float {   //计算当前电量
        return batteryCapacity * batteryPercentage / BATTERY_PERCENTAGE_MAXIMUM
    }

    fun isBatteryConnected(): Boolean{  //是否连接电池
        MethodTrace.enter(15001)
        var batteryConnectedResult = false
        // Stops at the first inserted battery, and an empty list gives false.
        for(batteryInsertStatus in batteryInsertStatusList){
            if(batteryInsertStatus){
                batteryConnectedResult = true
                break
            }
        }
        MethodTrace.exit(15001)
        return batteryConnectedResult
    }

    fun isBatteryWorking(index: Int): Boolean{  //是否工作
        MethodTrace.enter(14991)
        // An out-of-range index gives false instead of throwing. With the default lists, indices 0
        // to 2 count as working.
        val isWorking = index >= 0 && index < this.batteryIllegalStatusList.size && !this.batteryIllegalStatusList[index]
        MethodTrace.exit(14991)
        return isWorking
    }

    /**
     * createStatus leaves voltages, currents and all three status lists at their defaults, so
     * isBatteryConnected returns false on its result.
     */
    companion object{
        const val BATTERY_PERCENTAGE_MAXIMUM = 100F

        /** A battery's status as its battery_info answer gives it: the three battery temperatures, the environment's, percentage, capacity and watts. */
        fun createStatus(status: Int, battery1Temperature: Int, battery2Temperature: Int, battery3Temperature: Int,
                         environmentTemperature: Float, batteryPercentage: Float, batteryCapacity: Float,
                         inputWatt: Float, outputWatt: Float, devID: String, channelID: Int): BatteryStatusModel =
            BatteryStatusModel(status = status, battery1Temperature = battery1Temperature, battery2Temperature = battery2Temperature,
                battery3Temperature = battery3Temperature, environmentTemperature = environmentTemperature,
                batteryPercentage = batteryPercentage, batteryCapacity = batteryCapacity, inputWatt = inputWatt,
                outputWatt = outputWatt, devID = devID, channelID = channelID)
    }
}
