/*
 * Builds a PreviewViewModel on one device from a temporary store with no camera reachable, then
 * sends alarm, motor, calibration and preset requests and waits for their answers through LiveData
 * or callbacks. Because nothing answers, each request is expected to come back with a nonzero
 * error code. The tests check the state around that code: the alarm stays on, the motor flag
 * follows press and release, and calibration reports loading before failing. idleUntil polls the
 * main looper because the answers arrive asynchronously.
 */
package com.jaltatia.tpplayimplement.ui.preview

import android.os.Looper
import app.constants.PlayEntranceType
import app.motor.MotorControlMode
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayexport.bean.MotorRequestBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.view.JoyStick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The preview's manual alarm: the camera's answer decides the alarm's state, a refusal changes nothing.
 * The joystick: a long press moves the window's motor, its answer reaches the screen with the
 * direction, and the release stops the motor. A calibration and a preset rename the camera refuses
 * reach the screen as errors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PreviewViewModelTest {
    @get:Rule val dir = TemporaryFolder()

    /**
     * The store, the routes and the provider route are set up before setupVideo, which gets the
     * stored device id cloud-1 with channel -1.
     */
    private fun openPreview(): PreviewViewModel {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        RouteFiles.init(app)
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        val preview = PreviewViewModel()
        preview.setupVideo(arrayOf("cloud-1"), intArrayOf(-1), arrayOf(""), 0, VideoConfigureBean(), true, 0L, PlayEntranceType.Home)
        return preview
    }

    /**
     * Sleeps 20 ms, then drains the main looper, until done holds or 5 s pass. It returns silently
     * on timeout, so the assertions that follow report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun anAlarmStopTheCameraRefusesLeavesTheAlarmCountingAndTellsTheError() {
        val preview = openPreview()
        val results = ArrayList<Pair<Int, Int>>()
        // observeForever needs no lifecycle owner; the list collects each posted pair.
        preview.getAlarmSwitchResult().observeForever { results.add(it) }
        // A 30 s countdown in 1 s steps puts the alarm on before the stop is sent.
        preview.startCountdown(30_000L, 1000L)

        preview.turnOffAlarm(-1, "Stopping the alarm")
        idleUntil { results.isNotEmpty() }

        // single() also fails if the refusal was reported more than once.
        assertNotEquals(0, results.single().first)
        assertTrue(preview.isAlarmOn())
    }

    @Test
    fun aJoystickLongPressMovesTheMotorAndItsReleaseStopsIt() {
        val preview = openPreview()
        val answers = ArrayList<Pair<Int, MotorRequestBean>>()
        preview.getMotorRequestLive().observeForever { answers.add(it) }

        preview.onLongPress(0, JoyStick.Direction.LEFT, MotorControlMode.MOTOR_ROCKER_MODE)
        // The operating flag is set at press time, before any answer arrives.
        assertTrue(preview.isMotorOperating(0))
        idleUntil { answers.isNotEmpty() }

        // No camera answers here: the move's error comes back with the pressed direction.
        assertNotEquals(0, answers.single().first)
        assertEquals(JoyStick.Direction.LEFT, answers.single().second.direction)
        preview.onLongPressUp(0, JoyStick.Direction.LEFT, MotorControlMode.MOTOR_ROCKER_MODE)
        assertFalse(preview.isMotorOperating(0))
    }

    @Test
    fun aCalibrationTheCameraRefusesTellsTheScreenItsStepsAndTheError() {
        val preview = openPreview()
        val steps = ArrayList<String>()
        preview.startCalibration(object : calib.CalibrationCallback {
            override fun onLoading() { steps.add("loading") }
            override fun onSuccess() { steps.add("success") }
            override fun onFail(errorCode: Int) { steps.add("fail $errorCode") }
            override fun onStop(errorCode: Int) { steps.add("stop $errorCode") }
        })
        // Waits for two steps: loading, then the outcome.
        idleUntil { steps.size > 1 }

        assertEquals("loading", steps[0])
        // Any fail code other than 0 passes.
        assertTrue(steps[1].startsWith("fail ") && steps[1] != "fail 0")
    }

    @Test
    fun aPresetRenameTheCameraRefusesReportsTheError() {
        val preview = openPreview()
        val results = ArrayList<Int>()
        preview.getPresetResult().observeForever { results.add(it) }

        preview.renamePreset(0, 3, "Gate", false)
        idleUntil { results.isNotEmpty() }

        assertNotEquals(0, results.single())
    }
}
