/*
 * Implements the motor hooks by sending protocol requests through TPDeviceInfoStorageContext. Each
 * send looks up the device info afresh, wraps a move, step or stop body in a keyed map, and
 * addresses the request by the channel from getSensorChannel plus a flag that is true only for an
 * NVR on a channel other than -1. Zoom is not overridden, so the base default applies.
 */
package app.motor.impl

import app.device.DeviceInfo2
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveBy
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveContinuous
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveRelative
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveStep
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveStop
import com.jaltatia.tpplayexport.bean.protocolbean.MotorStopList
import tracelog.MethodTrace
import java.util.HashMap

class DeviceMotorImpl(deviceId: String,
                      channelId: Int,
                      channelIndex: Int) : BaseMotorImpl(
    deviceId, channelId, channelIndex) {


    init {
        MethodTrace.enter(17432)
        MethodTrace.exit(17432)
    }
    override fun sendMoveBy(deviceId: String,
                            x: Int,
                            y: Int,
                            channelIndex: Int,
                            channelId: Int): Int {
        MethodTrace.enter(17455)
        val deviceInfo: DeviceInfo2 = deviceInfoService.getPlaybackTimeline(deviceId, channelId, channelIndex)
        // The body gets a sensor field, channelId + 1, only for a multi-sensor device on a
        // positive channel; this test does not check isIPC, so a multi-sensor device with isIPC
        // false on channel 1 puts "2" in the body while getSensorChannel leaves the request
        // channel at 1.
        val hasSensor = deviceInfo.isSupportMultiSensor && channelId > 0
        val bodyMap = MotorMoveBy(x.toString(), y.toString(), if (hasSensor) (channelId + 1).toString() else null)
                .let { HashMap<String, MotorMoveBy>().apply { put("move", it) } }
        val move = MotorMoveRelative(bodyMap)
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, deviceInfo.getSensorChannel(channelId), channelIndex, move,  deviceInfo.isNVR && channelId != -1)
        // The response's error field becomes the result code passed on to onFinish.
        val result =  response.error
        MethodTrace.exit(17455)
        return result
    }

    override fun sendMoveStep(deviceId: String,
                              angle: Int,
                              channelIndex: Int,
                              channelId: Int,
                              speed: Float,
                              distance: Int): Int {
        MethodTrace.enter(17499)
        val deviceInfo: DeviceInfo2 = deviceInfoService.getPlaybackTimeline(deviceId, channelId, channelIndex)
        val hasSensor = deviceInfo.isSupportMultiSensor && channelId > 0
        // The step body holds the angle as text plus the same optional sensor field as sendMoveBy,
        // under the key "movestep".
        val value = MotorMoveStep(angle.toString(), if (hasSensor) (channelId + 1).toString() else null)
        val bodyMap = HashMap<String, MotorMoveStep>().apply { put("movestep", value) }
        val moveStep = MotorMoveContinuous(moveStepMap = bodyMap)
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, deviceInfo.getSensorChannel(channelId), channelIndex, moveStep, deviceInfo.isNVR && channelId != -1)
        val result = response.error
        MethodTrace.exit(17499)
        return result
    }

    override fun sendStop(deviceId: String,
                          channelIndex: Int,
                          channelId: Int) {
        MethodTrace.enter(17521)
        val deviceInfo: DeviceInfo2 = deviceInfoService.getPlaybackTimeline(deviceId, channelId, channelIndex)
        // A device supporting none of zoom, motor or PTZ-capability motor gets no request; the
        // base stop still reports 0 because nothing threw.
        if (!deviceInfo.isDeviceSupportZoom && !deviceInfo.isDeviceSupportMotor && !deviceInfo.isDeviceSupportMotorByPtzCapability) {
            MethodTrace.exit(17521)
            return
        }
        val hasSensor =  deviceInfo.isSupportMultiSensor && channelId > 0
        val stop = if (hasSensor) MotorMoveStop((channelId + 1).toString()) else MotorMoveStop()
        val bodyMap = HashMap<String, MotorMoveStop>().apply { put("stop", stop) }
        val moveStop = MotorStopList(moveStopMap = bodyMap)
        // The response is not read, so a device-side error still ends as 0 in the base stop.
        TPDeviceInfoStorageContext.sendRequest(deviceId, deviceInfo.getSensorChannel(channelId), channelIndex, moveStop, deviceInfo.isNVR && channelId != -1)
        MethodTrace.exit(17521)
    }
}
