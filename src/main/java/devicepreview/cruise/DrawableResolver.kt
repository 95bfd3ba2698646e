package devicepreview.cruise

import app.async.RequestExecutor
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the device preview's motor controllers that DevicePreviewMotorManager picks per device:
 * PtzMotorControl for PTZ devices (continuous moves, stop, zoom), MotorController for the others
 * (coordinate and step moves, stop). It holds the device and channel the commands go to and runs
 * the subclass's blocking requests through RequestExecutor (IO), reporting each result code to a
 * MotorCallback; a command a controller does not send answers -1.
 */
abstract class DrawableResolver(private val deviceBean: DeviceForDetail) {

    fun getDevice(): DeviceForDetail = deviceBean

    fun deviceBean(): DeviceForDetail = deviceBean

    fun getDeviceId(): String = deviceBean.getDevID().orEmpty()

    fun deviceId(): String = getDeviceId()

    fun getChannelId(): Int = deviceBean.getChannelID()

    fun channelId(): Int = getChannelId()

    fun getListType(): Int = deviceBean.getListType()

    fun channelType(): Int = getListType()

    /**
     * The channel a request goes to: a multi-sensor IPC's secondary sensors (channel above 0) are
     * one past their channel id, other channels go as they are.
     */
    fun getRequestChannelId(device: DeviceForDetail, channelId: Int): Int =
        if (device.isIPC() && device.isSupportMultiSensor() && channelId > 0) channelId + 1 else channelId

    open fun moveBy(dx: Int, dy: Int): Int = -1

    open fun moveStep(dx: Int, dy: Int): Int = -1

    open fun stop() {}

    open fun moveRelative(deltaPan: Int, deltaTilt: Int): Int = -1

    open fun moveContinuous(angle: Int, speed: Int): Int = -1

    open fun stopMove() {}

    open fun zoomContinuous(speed: Int): Int = -1

    open fun zoomTo(multiple: Float): Int = -1

    open fun getCloudSpeed3(): Int = 0

    open fun setCloudSpeed(speed: Int) {}

    /**
     * A joystick press: a PTZ device moves continuously toward the direction (right 0, up 90,
     * left 180, down 270 degrees) until it is stopped; another device steps toward it while the
     * press is held (continuous) and moves a fixed 10 on one axis for a tap.
     */
    fun ptzMove(scope: CoroutineScope, direction: JoyStick.Direction?, continuous: Boolean, callback: MotorCallback) {
        val angle = when (direction) {
            JoyStick.Direction.UP -> 90
            JoyStick.Direction.LEFT -> 180
            JoyStick.Direction.DOWN -> 270
            else -> 0
        }
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            when {
                deviceBean.isDeviceSupportPTZ() -> moveContinuous(angle, -1)
                continuous -> moveStep(angle, 0)
                else -> when (direction) {
                    JoyStick.Direction.LEFT -> moveBy(-10, 0)
                    JoyStick.Direction.RIGHT -> moveBy(10, 0)
                    JoyStick.Direction.UP -> moveBy(0, 10)
                    JoyStick.Direction.DOWN -> moveBy(0, -10)
                    else -> moveBy(0, 0)
                }
            }
        }, onSuccess = { callback.onFinish(it) }, onException = { callback.onFinish(-1) })
    }

    /** Stops the motor; only a failed stop is reported (-1). */
    fun ptzStop(scope: CoroutineScope, callback: MotorCallback) {
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            if (deviceBean.isDeviceSupportPTZ()) stopMove() else stop()
        }, onException = { callback.onFinish(-1) })
    }

    /** Zooms to the multiple and reports the request's code. */
    fun zoomWithCallback(scope: CoroutineScope, zoomMultiple: Float, callback: MotorCallback) {
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            zoomTo(zoomMultiple)
        }, onSuccess = { callback.onFinish(it) }, onException = { callback.onFinish(-1) })
    }

    /** Starts a continuous zoom at the given value (0 ends it), grouped under tag. */
    fun switchZoomMultiple(tag: String, scope: CoroutineScope, zoomMultipleId: Int, callback: MotorCallback) {
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(tag, scope, request = {
            zoomContinuous(zoomMultipleId)
        }, onSuccess = { callback.onFinish(it) }, onException = { callback.onFinish(-1) })
    }
}
