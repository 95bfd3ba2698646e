/*
 * Holds a device's time-lapse limits: operate and filming support, maximum operation count,
 * interval and film count bounds, storage locations and frame-rate values, each defaulting to
 * false, zero or an empty list.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

class DeviceTimeLapseCapability(val isSupportOperate: Boolean = false,
                                val isSupportFilming: Boolean = false,
                                val operateNumMax: Int = 0,
                                val intervalMin: Int = 0,
                                val intervalMax: Int = 0,
                                val storageLocation: ArrayList<Int> = ArrayList(),
                                val filmNumMin: Int = 0,
                                val filmNumMax: Int = 0,
                                val fpsNumRange: ArrayList<Int> = ArrayList()) {

    init {
        MethodTrace.enter(51452)
        MethodTrace.exit(51452)
    }

    /**
     * Lists all nine properties; without this override, a plain class would print only its class
     * name and hash.
     */
    override fun toString(): String {
        MethodTrace.enter(51529)
        val str =
            "DeviceTimeLapseCapability(isSupportOperate=$isSupportOperate, isSupportFilming=$isSupportFilming, operateNumMax=$operateNumMax, intervalMin=$intervalMin, intervalMax=$intervalMax, storageLocation=$storageLocation, filmNumMin=$filmNumMin, filmNumMax=$filmNumMax, fpsNumRange=$fpsNumRange"
        MethodTrace.exit(51529)
        return str
    }

}
