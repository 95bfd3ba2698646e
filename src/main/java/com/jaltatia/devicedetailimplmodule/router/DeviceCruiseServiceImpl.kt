/*
 * Exposes cruise queries and updates to other modules under a router path. Each call is forwarded
 * unchanged to CruiseManager. init is empty, so no setup call is needed first.
 */
package com.jaltatia.devicedetailimplmodule.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicedetailexportmodule.router.DeviceCruiseService
import devicepreview.cruise.CruiseManager
import tracelog.MethodTrace

@Route(path = "/DeviceDetail/CruiseServicePath")
class DeviceCruiseServiceImpl : DeviceCruiseService {
    override fun init(context: Context?) {
    }

    override fun isCruiseEnabled(deviceId: String, channelId: Int): Boolean {
        MethodTrace.enter(66494)
        val type = CruiseManager.isCruiseEnabled(deviceId, channelId)
        MethodTrace.exit(66494)
        return type
    }

    override fun getCruiseStatus(deviceId: String, channelId: Int): Int {
        MethodTrace.enter(66497)
        // The manager's cruise type is returned as the status value, with no mapping.
        val type = CruiseManager.getCruiseType(deviceId, channelId)
        MethodTrace.exit(66497)
        return type
    }

    override fun setCruisePreset(
        deviceId: String,
        channelId: Int,
        cruiseIndex: Int,
        enable: Boolean,
    ) {
        MethodTrace.enter(66501)
        // The index and flag pass straight through, and nothing is returned to report success or
        // failure.
        CruiseManager.applyTourInfo(deviceId, channelId, cruiseIndex, enable)
        MethodTrace.exit(66501)
    }
}
