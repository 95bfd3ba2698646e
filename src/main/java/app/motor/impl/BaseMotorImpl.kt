/*
 * Turns motor commands into requests run through RequestExecutor, leaving the device protocol to
 * subclasses via the send hooks. Each public action calls onLoading first, then runs its send hook
 * inside the request and ends with onFinish carrying the hook's result, or -1 if it threw.
 * Joystick directions become either a fixed angle step or a fixed coordinate offset, chosen from
 * the device's PTZ support and the background flag. Device details come from a lazily resolved
 * routed service keyed by the constructor's ids.
 */
package app.motor.impl

import app.device.DeviceInfo2
import app.async.RequestExecutor
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * These ids are fixed per instance and handed to every send hook and device info lookup.
 */
abstract class BaseMotorImpl(
    val deviceId: String,
    val channelId: Int,
    val channelIndex: Int,
) {

    init {
        MethodTrace.enter(17335)
        MethodTrace.exit(17335)
    }

    companion object Companion {
        init {
            MethodTrace.enter(17422)
            MethodTrace.exit(17422)
        }
    }

    //通过对象坐标旋转
    fun moveBy(
        scope: CoroutineScope,
        x: Int,
        y: Int,
        callback: MotorCallback
    ) {
        MethodTrace.enter(17378)
        // onLoading runs before the request is started, so it always precedes this action's
        // onFinish.
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(17080)
            val ret = sendMoveBy(deviceId, x, y, channelIndex, channelId)
            MethodTrace.exit(17080)
            ret
        }, onSuccess = {
            callback.onFinish(it)
        }, onException = {
            callback.onFinish(-1)
        })
        MethodTrace.exit(17378)
    }

    //通过旋转角度
    fun moveStep(scope: CoroutineScope,
                 angle: Int,
                 distance: Int,
                 speed: Float,
                 callback: MotorCallback) {
        MethodTrace.enter(17385)
        callback.onLoading()
        // Same flow as moveBy; speed and distance reach sendMoveStep untouched.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(17131)
            val ret = sendMoveStep(deviceId, angle, channelIndex, channelId, speed, distance)
            MethodTrace.exit(17131)
            ret
        }, onSuccess = {
            callback.onFinish(it)
        }, onException = {
            callback.onFinish(-1)
        })
        MethodTrace.exit(17385)
    }

    fun stop(scope: CoroutineScope, callback: MotorCallback) {
        MethodTrace.enter(17389)
        callback.onLoading()
        // sendStop returns no code, so a stop that succeeds reports 0 and a failure reports -1;
        // both clear the loading state.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(17231)
            sendStop(deviceId, channelIndex, channelId)
            MethodTrace.exit(17231)
        }, onSuccess = {
            callback.onFinish(0)
        }, onException = {
            callback.onFinish(-1)
        })
        MethodTrace.exit(17389)
    }

    fun zoom(tag: String, scope: CoroutineScope, zoom: Int, callback: MotorCallback) {
        MethodTrace.enter(17400)
        callback.onLoading()
        // Only zoom passes a caller tag to RequestExecutor; with the default sendZoom below,
        // onFinish gets -1 from either branch.
        RequestExecutor.executeSingleRequestWithScope(tag, scope, request = {
            MethodTrace.enter(17269)
            val ret = sendZoom(deviceId, channelIndex, channelId, zoom)
            MethodTrace.exit(17269)
            ret
        }, onSuccess = {
            callback.onFinish(it)
        }, onException = {
            callback.onFinish(-1)
        })
        MethodTrace.exit(17400)
    }

    /**
     * Runs inside the request block; its returned code goes straight to onFinish.
     */
    abstract fun sendMoveBy(deviceId: String,
                            x: Int,
                            y: Int,
                            channelIndex: Int,
                            channelId: Int): Int

    abstract fun sendMoveStep(deviceId: String,
                              angle: Int,
                              channelIndex: Int,
                              channelId: Int,
                              speed: Float,
                              distance: Int): Int

    abstract fun sendStop(deviceId: String,
                          channelIndex: Int,
                          channelId: Int)

    /**
     * Default for controllers without zoom: sends nothing and returns -1.
     */
    open fun sendZoom(deviceId: String,
                      channelIndex: Int,
                      channelId: Int,
                      zoom: Int): Int {
        MethodTrace.enter(17414)
        MethodTrace.exit(17414)
        return -1
    }

    //控制箭头
    fun moveByJoyStick(scope: CoroutineScope,
                       direction: JoyStick.Direction?,
                       isInBackground: Boolean,
                       speed: Float,
                       callback: MotorCallback) {
        MethodTrace.enter(17352)
        // PTZ-capable devices, and every call made in the background, move by angle step with the
        // given speed; the rest move by coordinate offset, where speed is not used.
        if (deviceInfoService.getPlaybackTimeline(deviceId,
                channelId,
                channelIndex).isDeviceSupportPTZ || isInBackground) {
            //通过移动角度来转动
            moveStepByDirection(scope, direction, isInBackground, speed, callback)
        } else {
            //通过移动坐标来转动云台
            moveByDirection(scope, direction, callback)
        }
        MethodTrace.exit(17352)
    }

    fun moveByDirection(scope: CoroutineScope,
                        direction: JoyStick.Direction?,
                        callback: MotorCallback) {
        MethodTrace.enter(17370)
        var x = 0
        var y = 0
        // Each direction sets one axis to ±10, up being positive y: LEFT gives (-10, 0), DOWN
        // gives (0, -10); a null or other direction sends (0, 0) through moveBy.
        when (direction) {
            JoyStick.Direction.LEFT -> {
                x = -10 // move left
            }
            JoyStick.Direction.RIGHT -> {
                x = 10 // move right
            }
            JoyStick.Direction.UP -> {
                x = 0 // move up
                y = 10
            }
            JoyStick.Direction.DOWN -> {
                x = 0 // move down
                y = -10
            }
            else -> {}
        }
        moveBy(scope, x, y, callback)
        MethodTrace.exit(17370)
    }

    fun moveStepByDirection(scope: CoroutineScope,
                            direction: JoyStick.Direction?,
                            isInBackground: Boolean,
                            speed: Float,
                            callback: MotorCallback) {
        MethodTrace.enter(17366)
        var angle: Int = 0
        // Every joystick step requests the same distance of 1000.
        val step = 1000
        // Angles run counterclockwise from right: RIGHT 0, UP 90, LEFT 180, DOWN 270; a null or
        // other direction keeps 0.
        when (direction) {
            JoyStick.Direction.LEFT -> {
                angle = 180
            }
            JoyStick.Direction.RIGHT -> {
                angle = 0
            }
            JoyStick.Direction.UP -> {
                angle = 90
            }
            JoyStick.Direction.DOWN -> {
                angle = 270
            }
            else -> {}
        }
        moveStep(scope, angle, step, speed, callback)
        MethodTrace.exit(17366)
    }

    /**
     * Built on first read by navigating the route and casting the result; later reads reuse it,
     * and Kotlin's default lazy is synchronized.
     */
    val deviceInfoService: DeviceInfoServiceForPlay by lazy {
        MethodTrace.enter(17311)
        MethodTrace.enter(17309)
        val service = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        MethodTrace.exit(17309)
        MethodTrace.exit(17311)
        service
    }

    /**
     * Only an IPC with multiple sensors shifts a positive channel up by one: 2 becomes 3, while 0,
     * negatives and all other devices keep their value.
     */
    fun DeviceInfo2.getSensorChannel(channelId: Int): Int {
        MethodTrace.enter(17420)
        val result = if (this.isIPC && this.isSupportMultiSensor && channelId > 0) channelId + 1 else channelId
        MethodTrace.exit(17420)
        return result
    }
}
