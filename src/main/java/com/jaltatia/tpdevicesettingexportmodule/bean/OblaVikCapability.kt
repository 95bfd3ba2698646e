/*
 * Describes a device's capabilities with a default for every field, so a no-argument instance
 * means three battery digits, one load channel and environment temperature only.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class OblaVikCapability (
    val batteryDisplayNum : Int =3,//电池显示位数,默认3
    val loadIndependentControlNum: Int = 1,//负载独立控制位数,默认1
    val isSupportEnvTemp : Boolean = true,//是否支持环境温度,默认支持
    val isSupportBatTemp : Boolean = false,//是否支持电池温度,默认不支持
    val supportSetLoadTimeChn: ArrayList<Int> = ArrayList(),//设置负载定时的channel
    val isSupportFindDevInfo: Boolean = false,//是否支持查找设备,默认不支持
    val networkPortNumber: Int = 0,//网口数量,默认不支持
    val isSupportMultiBatteryInfo: Boolean = false, //是否支持多电池信息
    val isSupportLoadName : Boolean = false, //是否支持负载名称
    val multiBatteryNum: Int = 0, //多电池数量
){
    /**
     * Only emits the paired trace calls; no field is checked.
     */
    init {
        MethodTrace.enter(33050)
        MethodTrace.exit(33050)
    }
}
