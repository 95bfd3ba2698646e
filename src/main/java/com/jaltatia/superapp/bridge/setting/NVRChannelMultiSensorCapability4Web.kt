/*
 * Turns a multi-sensor channel capability into an immutable data class for the web layer. The from
 * factory copies the plain fields one to one and calls the three gun-ball predicates once, storing
 * their results as booleans, all between a matched pair of trace calls.
 */
package com.jaltatia.superapp.bridge.setting

import com.jaltatia.tplibcomm.bean.NVRChannelMultiSensorCapability
import tracelog.MethodTrace

data class NVRChannelMultiSensorCapability4Web(
    val channelID: Int = 1,
    val sensorID: Int = 1,
    val sensorCount: Int = 2,
    val supportCalibration: Boolean = false,
    val supportManualTracking: Boolean = false,
    val sensorType: Int = 2,
    val linkageSupportType: Int = 0,
    val channelGroup: IntArray = intArrayOf(),
    val isDoubleSensorGunBallDevice: Boolean = false,
    val isMultiSensorGunBallDevice: Boolean = false,
    val isGunBallDevice: Boolean = false
) {
    companion object {
        /**
         * If a getter or predicate throws, the exit trace is skipped.
         */
        fun from(
            capability: NVRChannelMultiSensorCapability
        ): NVRChannelMultiSensorCapability4Web {
            MethodTrace.enter(54544)
            val ret = NVRChannelMultiSensorCapability4Web(
                channelID = capability.channelID,
                sensorID = capability.sensorID,
                sensorCount = capability.sensorCount,
                supportCalibration = capability.supportCalibration,
                supportManualTracking = capability.supportManualTracking,
                sensorType = capability.sensorType,
                linkageSupportType = capability.linkageSupportType,
                channelGroup = capability.channelGroup,
                isDoubleSensorGunBallDevice = capability.isDoubleSensorGunBallDevice(),
                isMultiSensorGunBallDevice = capability.isMultiSensorGunBallDevice(),
                isGunBallDevice = capability.isGunBallDevice()
            )
            MethodTrace.exit(54544)
            return ret
        }
    }
}
