/*
 * Sends motor commands for one device channel through TPDeviceInfoStorageContext, using the
 * device, channel, request channel and list type supplied by DrawableResolver. Each command wraps
 * a parameter object in a map under a fixed key. On a multi-sensor device, channels above 0 add a
 * channel string that is one higher than the channel id. The move methods return the request's
 * error code, while stop sends only when the device reports some zoom or motor support.
 */
package devicepreview.cruise

import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveBy
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveContinuous
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveRelative
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveStep
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveStop
import com.jaltatia.tpplayexport.bean.protocolbean.MotorStopList
import tracelog.MethodTrace

class MotorController(deviceBean: DeviceForDetail) : DrawableResolver(deviceBean) {
    init {
        MethodTrace.enter(62645)
        MethodTrace.exit(62645)
    }

    /**
     * Relative move: dx and dy are sent as strings under "move". For example, channel 1 on a
     * multi-sensor device also sends "2", and channel 0 sends null.
     */
    override fun moveBy(dx: Int, dy: Int): Int {
        MethodTrace.enter(62662)
        // Secondary sensors of a multi-sensor device are addressed by a 1-based channel string
        val isPanoramaCommand = getDevice().isSupportMultiSensor() && getChannelId() > 0
        val map = HashMap<String, MotorMoveBy>()
        map["move"] = MotorMoveBy(
            dx.toString(),
            dy.toString(),
            if (isPanoramaCommand) (getChannelId() + 1).toString() else null
        )
        val motorControl = MotorMoveRelative(map)
        val error = TPDeviceInfoStorageContext.sendRequest(
            getDeviceId(),
            getRequestChannelId(getDevice(), getChannelId()),
            getListType(),
            motorControl,
            getDevice().isNVR() && getChannelId() != -1
        ).error
        MethodTrace.exit(62662)
        return error
    }

    /**
     * Step move under "movestep": only dx and the optional channel string go into MotorMoveStep.
     */
    override fun moveStep(dx: Int, dy: Int): Int {
        MethodTrace.enter(62699)
        val isPanoramaCommand = getDevice().isSupportMultiSensor() && getChannelId() > 0
        val map = HashMap<String, MotorMoveStep>()
        val moveStep = MotorMoveStep(dx.toString(), if (isPanoramaCommand) (getChannelId() + 1).toString() else null)
        map["movestep"] = moveStep
        val motorControl = MotorMoveContinuous(moveStepMap = map)
        val error = TPDeviceInfoStorageContext.sendRequest(
            getDeviceId(),
            getRequestChannelId(getDevice(), getChannelId()),
            getListType(),
            motorControl,
            getDevice().isNVR() && getChannelId() != -1
        ).error
        MethodTrace.exit(62699)
        return error
    }

    /**
     * Does nothing when the device supports neither zoom nor motor, by either capability check.
     */
    override fun stop() {
        MethodTrace.enter(62712)
        if (!getDevice().isDeviceSupportZoom() && !getDevice().isDeviceSupportMotor() && !getDevice().isDeviceSupportMotorByPtzCapability()) {
            MethodTrace.exit(62712)
            return
        }
        val isPanoramaCommand = getDevice().isSupportMultiSensor() && getChannelId() > 0
        val map = HashMap<String, MotorMoveStop>()
        if (isPanoramaCommand) {
            map["stop"] = MotorMoveStop((getChannelId() + 1).toString())
        } else {
            map["stop"] = MotorMoveStop()
        }
        val motorStop = MotorStopList(moveStopMap = map)
        // The request's result is not read, so a failed stop is not reported to the caller.
        TPDeviceInfoStorageContext.sendRequest(
            getDeviceId(),
            getRequestChannelId(getDevice(), getChannelId()),
            getListType(),
            motorStop,
            getDevice().isNVR() && getChannelId() != -1
        )
        MethodTrace.exit(62712)
    }
}
