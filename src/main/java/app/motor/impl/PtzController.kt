/*
 * Drives a camera's pan, tilt and zoom motor by building protocol request beans and sending them
 * with TPDeviceInfoStorageContext.sendRequest. Every method first fetches a DeviceInfo2 through
 * the inherited deviceInfoService.getPlaybackTimeline, takes the request channel id from its
 * getRequestParamChannelID, wraps one request object under a single map key and sends the bean for
 * the given device, entry context and channel index. The last sendRequest argument is true only
 * for an NVR whose channelEntryContext is not -1. Continuous moves and zoom share the
 * continuous_move bean, while relative moves and stop use their own beans; the Int-returning
 * methods return the response's error field.
 */
package app.motor.impl

import app.device.DeviceInfo2
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveContinuous
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveRelative
import com.jaltatia.tpplayexport.bean.protocolbean.MotorStopList
import com.jaltatia.tpplayexport.bean.protocolbean.PTZContinuousMove
import com.jaltatia.tpplayexport.bean.protocolbean.PTZRelativeMove
import com.jaltatia.tpplayexport.bean.protocolbean.PTZStop
import tracelog.MethodTrace
import java.util.HashMap

class PtzController(
    deviceId: String,
    channelId: Int,
    channelIndex: Int
) : BaseMotorImpl(deviceId, channelId, channelIndex) {

    /**
     * Sends one continuous move request whose only speed is on the axis picked by direction, and
     * returns the error field of the response.
     */
    override fun sendMoveStep(
        devID: String,
        direction: Int,
        channelIndex: Int,
        channelEntryContext: Int,
        speed: Float,
        channelId: Int,
    ): Int {
        MethodTrace.enter(19006)
        val deviceInfo2: DeviceInfo2 = deviceInfoService.getPlaybackTimeline(devID, channelEntryContext, channelIndex)
        val isNVR = deviceInfo2.isNVR
        // The channel id from getRequestParamChannelID is sent as a string or null, and the last
        // argument carries channelId as text, or null when channelId is -1.
        val requestPara = PTZContinuousMove(
            deviceInfo2.getRequestParamChannelID(
                channelEntryContext,
                isNVR
            )?.toString(),
            null,
            null,
            null,
            if (channelId != -1) channelId.toString() else null
        )
        // direction is an angle: 0 and 180 move along X, 90 and 270 along Y
        when (direction) {
            0 -> {
                requestPara.fXSpeed = speed.toString()
            }
            90 -> {
                requestPara.fYSpeed = speed.toString()
            }
            180 -> {
                requestPara.fXSpeed = (-speed).toString()
            }
            270 -> {
                requestPara.fYSpeed = (-speed).toString()
            }
        }
        // A direction other than 0, 90, 180 or 270 matches no branch, so the request is still sent
        // with neither axis speed set; direction 180 with speed 0.5 sets fXSpeed to "-0.5".
        val para = HashMap<String, PTZContinuousMove>()
        para["continuous_move"] = requestPara
        val bean = MotorMoveContinuous(para)
        val errCode = TPDeviceInfoStorageContext.sendRequest(
            devID,
            channelEntryContext,
            channelIndex,
            bean,
            isNVR && channelEntryContext != -1
        ).error
        MethodTrace.exit(19006)
        return errCode
    }

    /**
     * Sends a stop request only when the device reports zoom, motor or PTZ-capability motor
     * support; otherwise nothing is sent, and the response error is not passed back in either
     * case.
     */
    override fun sendStop(devID: String, channelIndex: Int, channelEntryContext: Int) {
        MethodTrace.enter(19033)
        val deviceInfo2: DeviceInfo2 = deviceInfoService.getPlaybackTimeline(devID, channelEntryContext, channelIndex)
        if (deviceInfo2.isDeviceSupportZoom
            || deviceInfo2.isDeviceSupportMotor
            || deviceInfo2.isDeviceSupportMotorByPtzCapability
        ) {
            val isNVR = deviceInfo2.isNVR
            val para = HashMap<String, PTZStop>()
            val stop = PTZStop(
                deviceInfo2.getRequestParamChannelID(channelEntryContext, isNVR)
                    ?.toString()
            )
            para["stop"] = stop
            val bean = MotorStopList(para)
            TPDeviceInfoStorageContext.sendRequest(
                devID,
                channelEntryContext,
                channelIndex,
                bean,
                isNVR && channelEntryContext != -1
            )
        }
        MethodTrace.exit(19033)
    }

    /**
     * Moves the head by a relative pan and tilt offset scaled from a plus or minus 180 input range
     * to the device's position ranges, and returns the response error, or -1 when no request is
     * sent.
     */
    override fun sendMoveBy(
        devID: String,
        pan: Int,
        tilt: Int,
        channelIndex: Int,
        channelEntryContext: Int,
    ): Int {
        MethodTrace.enter(18936)
        val deviceInfo2: DeviceInfo2 = deviceInfoService.getPlaybackTimeline(devID, channelEntryContext, channelIndex)
        val devicePTZCapability: DevicePTZCapability = deviceInfo2.PTZCapability
        // Devices without relative move support get no request, and the caller receives -1
        // directly.
        if (!devicePTZCapability.bRelativeMoveSupported) {
            MethodTrace.exit(18936)
            return -1
        }
        // Scale the offset into the device range: index 1 for the positive side, 0 for the negative side
        var rangeIndex = 1
        var maxRange = 180.0f
        if (pan < 0) {
            rangeIndex = 0
            maxRange = -180.0f
        }
        val para = HashMap<String, PTZRelativeMove>()
        // Both axes use the range index and sign chosen from pan alone. With pan 90, tilt 45 and
        // positive range entries of 1.0, the offsets are 90/180*1.0 = 0.5 and 45/180*1.0 = 0.25;
        // with pan -90 and a negative pan entry of -1.0, the pan offset is -90/-180*-1.0 = -0.5.
        val relativeMove = PTZRelativeMove(
            deviceInfo2.getRequestParamChannelID(channelEntryContext, deviceInfo2.isNVR)?.toString(),
            (pan / maxRange * devicePTZCapability.positionPanRangeArray[rangeIndex]).toString(),
            (tilt / maxRange * devicePTZCapability.positionTiltRangeArray[rangeIndex]).toString()
        )
        para["relative_move"] = relativeMove
        val bean = MotorMoveRelative(null, para)
        val errCode = TPDeviceInfoStorageContext.sendRequest(
            devID,
            channelEntryContext,
            channelIndex,
            bean,
            deviceInfo2.isNVR && channelEntryContext != -1
        ).error
        MethodTrace.exit(18936)
        return errCode
    }

    /**
     * Starts a continuous zoom by sending the scaled speed as the fourth PTZContinuousMove
     * argument, with the other arguments after the channel id left null. The speed is multiplied
     * by 8/14, so 7 becomes 4.0 and -14 becomes -8.0; the response error field is returned.
     */
    override fun sendZoom(
        devID: String,
        channelIndex: Int,
        channelEntryContext: Int,
        speed: Int,
    ): Int {
        MethodTrace.enter(19050)
        val deviceInfo2: DeviceInfo2 = deviceInfoService.getPlaybackTimeline(devID, channelEntryContext, channelIndex)
        val isNVR = deviceInfo2.isNVR
        val requestParam = PTZContinuousMove(
            deviceInfo2.getRequestParamChannelID(
                channelEntryContext,
                isNVR
            )?.toString(), null, null, (speed * (8.0f / 14.0f)).toString()
        )
        val para = HashMap<String, PTZContinuousMove>()
        para["continuous_move"] = requestParam
        val bean = MotorMoveContinuous(para)
        val errCode = TPDeviceInfoStorageContext.sendRequest(
            devID,
            channelEntryContext,
            channelIndex,
            bean,
            isNVR && channelEntryContext != -1
        ).error
        MethodTrace.exit(19050)
        return errCode
    }
}
