/*
 * Turns pan, tilt and zoom requests into device protocol beans and sends them through
 * TPDeviceInfoStorageContext for the device and channel that DrawableResolver supplies. Each
 * method wraps its bean in a map under the command name. The Int-returning methods give back the
 * response error code, or -1 when a capability check rejects the input before anything is sent.
 * The cached cloudSpeed is seeded from the device bean, can be replaced by setCloudSpeed, and
 * scales continuous moves.
 */
package devicepreview.cruise

import android.util.Log
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveAbsolute
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveContinuous
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveRelative
import com.jaltatia.tpplayexport.bean.protocolbean.MotorStopList
import com.jaltatia.tpplayexport.bean.protocolbean.PTZAbsoluteMove
import com.jaltatia.tpplayexport.bean.protocolbean.PTZContinuousMove
import com.jaltatia.tpplayexport.bean.protocolbean.PTZRelativeMove
import com.jaltatia.tpplayexport.bean.protocolbean.PTZStop
import com.jaltatia.tplibcomm.bean.DevicePTZCapability
import tracelog.MethodTrace

/**
 * Sends PTZ motor commands for a device.
 */
class PtzMotorControl(deviceBean: DeviceForDetail): DrawableResolver(deviceBean) {
    @JvmField
    var cloudSpeed = 0

    init {
        MethodTrace.enter(63405)

        cloudSpeed = deviceBean.getCloudSpeed()

        MethodTrace.exit(63405)
    }

    /**
     * Returns the cached speed, not a fresh read from the device bean.
     */
    override fun getCloudSpeed3(): Int {
        return cloudSpeed
    }

    override fun moveRelative(deltaPan: Int, deltaTilt: Int): Int {

        MethodTrace.enter(63419)

        // A missing capability falls back to a default DevicePTZCapability, so the support flag
        // and ranges come from its defaults.
        val ptzCapability = deviceBean().getPTZCapability() ?: DevicePTZCapability()
        if (!ptzCapability.bRelativeMoveSupported) {
            MethodTrace.exit(63419)
            return -1
        }

        val ratio = 180f
        // A non-negative deltaPan picks range entry 1 and sign +1, and a negative one picks entry
        // 0 and sign -1; tilt uses the same choice, taken from deltaPan.
        val minusIndex = if (deltaPan >= 0) 1 else 0
        val direction = if (deltaPan >= 0) 1 else -1
        // The delta is read as a fraction of 180, e.g. deltaPan 90 with a pan range bound of 1.0
        // gives 90 / 180 * 1 * 1.0 = 0.5.
        val pan = deltaPan / ratio * direction * ptzCapability.positionPanRangeArray[minusIndex]
        val tilt = deltaTilt / ratio * direction * ptzCapability.positionTiltRangeArray[minusIndex]

        val moveRequest = HashMap<String, PTZRelativeMove>()

        val channelID = deviceBean().getRequestParamChannelID(channelId(), deviceBean().isNVR())
        moveRequest.put(
            "relative_move", PTZRelativeMove(
                channelID?.toString(), pan.toString(), tilt.toString()
            )
        )
        val requestParam = MotorMoveRelative(ptzRelativeMoveMap = moveRequest)
        // The final flag is true only for an NVR whose channel is not -1.
        val resp = TPDeviceInfoStorageContext.sendRequest(deviceId(), channelId(), channelType(), requestParam, deviceBean().isNVR() && channelId() != -1)

        MethodTrace.exit(63419)

        return resp.error
    }

    override fun moveContinuous(angle: Int, speed: Int): Int {

        MethodTrace.enter(63476)

        // A zero cached speed is refreshed from the device bean before use, but only for PTZ
        // devices.
        if (deviceBean().isDeviceSupportPTZ() && cloudSpeed == 0) {
            cloudSpeed = deviceBean().getCloudSpeed()
        }
        // The speed is scaled by 1/7, e.g. cloudSpeed 7 gives 1.0; non-PTZ devices send 0.
        val computeSpeed = if (deviceBean().isDeviceSupportPTZ()) cloudSpeed / 7.0f else 0f

        val channelID = deviceBean().getRequestParamChannelID(channelId(), deviceBean().isNVR())

        // A speed of -1 leaves the speed field null.
        val bean = PTZContinuousMove(
            channelID?.toString(), null, null,
            null, if (speed != -1) speed.toString() else null
        )

        // Each angle maps to one signed axis: 0 is +X, 90 is +Y, 180 is -X and 270 is -Y; any
        // other angle leaves both axis speeds null.
        if (angle == 0) {
            bean.fXSpeed = (computeSpeed.toString())
        } else if (angle == 90) {
            bean.fYSpeed = (computeSpeed.toString())
        } else if (angle == 180) {
            bean.fXSpeed = ((-computeSpeed).toString())
        } else if (angle == 270) {
            bean.fYSpeed = ((-computeSpeed).toString())
        }

        val reqPara = HashMap<String, PTZContinuousMove>()
        reqPara.put("continuous_move", bean)
        val motorMoveBean = MotorMoveContinuous(reqPara)

        val resp = TPDeviceInfoStorageContext.sendRequest(
            deviceId(),
            channelId(),
            channelType(),
            motorMoveBean,
            deviceBean().isNVR() && channelId() != -1
        )

        MethodTrace.exit(63476)

        return resp.error
    }

    override fun stopMove() {

        MethodTrace.enter(63491)

        // Only devices with zoom or motor support get a stop request, and its response is ignored,
        // so no error reaches the caller.
        if (deviceBean().isDeviceSupportZoom() || deviceBean().isDeviceSupportMotor() || deviceBean().isDeviceSupportMotorByPtzCapability()) {

            val reqPara = HashMap<String, PTZStop>()

            val channelID = deviceBean().getRequestParamChannelID(channelId(), deviceBean().isNVR())
            val stopMove = PTZStop(channelID?.toString()).also {
                reqPara.put("stop", it)
            }
            val motorStopBean = MotorStopList(reqPara)

            TPDeviceInfoStorageContext.sendRequest(
                deviceId(),
                channelId(),
                channelType(),
                motorStopBean,
                deviceBean().isNVR() && channelId() != -1
            )
        }

        MethodTrace.exit(63491)
    }

    // 变倍
    override fun zoomContinuous(speed: Int): Int {

        MethodTrace.enter(63506)

        val channelID = deviceBean().getRequestParamChannelID(channelId(), deviceBean().isNVR())

        // Zoom speed is scaled by 8/14, e.g. 14 becomes 8.0 and 7 becomes 4.0, and goes in the
        // fourth argument with both axis speeds null.
        val request = PTZContinuousMove(
            channelID?.toString(), null, null,
            (speed * (8.0f / 14.0f)).toString()
        )

        val reqPara = HashMap<String, PTZContinuousMove>()
        reqPara.put("continuous_move", request)
        val motorMoveBean = MotorMoveContinuous(reqPara)

        val resp = TPDeviceInfoStorageContext.sendRequest(
            deviceId(),
            channelId(),
            channelType(),
            motorMoveBean,
            deviceBean().isNVR() && channelId() != -1
        )

        MethodTrace.exit(63506)

        return resp.error
    }

    override fun zoomTo(multiple: Float): Int {

        MethodTrace.enter(63538)

        val resp: DevResponse

        val ptzCapability = deviceBean().getPTZCapability() ?: DevicePTZCapability()
        val minMultiple = ptzCapability.zoomMultipleRangeArray[0]
        val maxMultiple = ptzCapability.zoomMultipleRangeArray[1]
        // A multiple outside the capability's [min, max] range returns -1 without sending
        // anything.
        if (multiple < minMultiple || multiple > maxMultiple) {
            MethodTrace.exit(63538)
            return -1
        }

        // Maps the multiple range linearly onto the zoom position range, e.g. multiples 1 to 4 and
        // positions 0 to 1 turn 2.5 into 1.5 / 3 * 1 + 0 = 0.5.
        val zoom =
            (multiple - minMultiple) / (maxMultiple - minMultiple) *
                    (ptzCapability.positionZoomRangeArray[1] - ptzCapability.positionZoomRangeArray[0]) +
                    ptzCapability.positionZoomRangeArray[0]

        val reqPara = HashMap<String, PTZAbsoluteMove>()

        val channelID = deviceBean().getRequestParamChannelID(channelId(), deviceBean().isNVR())
        reqPara.put("absolute_move", PTZAbsoluteMove(null, channelID?.toString(), null, null, zoom.toString()))
        val motorMoveBean = MotorMoveAbsolute(ptzAbsoluteMoveMap = reqPara)

        resp = TPDeviceInfoStorageContext.sendRequest(
            deviceId(),
            channelId(),
            channelType(),
            motorMoveBean,
            deviceBean().isNVR() && channelId() != -1
        )
        Log.d("zoomMultiple", "devReqPtzSwitchZoom $motorMoveBean ${resp.data}")

        // The stored multiple is updated only when the device reports success, so a failed request
        // keeps the old value.
        if (resp.error == 0) {

            TPDeviceInfoStorageContext.setPtzZoomMultiple(
                deviceId(),
                channelId(),
                channelType(),
                multiple
            )
        }

        MethodTrace.exit(63538)

        return resp.error
    }

    /**
     * A zero set here is refilled from the device bean on the next continuous move of a PTZ
     * device.
     */
    override fun setCloudSpeed(speed: Int) {
        cloudSpeed = speed
    }


}
