/*
 * ViewModel-backed activity base for robot screens. It forwards six robot bus events as device ids
 * to open callbacks, and by default those callbacks call the matching DeviceActions handlers.
 * DeviceActions is started before super.onCreate and stopped after super.onDestroy, while the bus
 * listeners are attached only from onResume to onPause. openRobotVideo loads devices of the
 * robot's list type and then starts a single-device preview with a fixed player configuration.
 * Empty initViews and initData overrides leave setup to subclasses.
 */
package com.jaltatia.tprobotimplmodule.ui.base

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.constants.PlayEntranceType
import app.device2.DeviceActions
import app.resid.ServiceRegistry
import com.jaltatia.busevent.BusEvent
import com.jaltatia.busevent.TPBusManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleanParamChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotMultiFloorsChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotRealTimeVideoChangeEvent
import tracelog.MethodTrace

/**
 * Type parameters are declared in the order VB, VM but passed to BaseVMActivity as VM, VB.
 * useBinding defaults to false and is forwarded unchanged.
 */
abstract class RobotBaseVMActivity<VB : ViewBinding, VM : BaseUiViewModel>(useBinding: Boolean = false) : BaseVMActivity<VM, VB>(useBinding), DeviceActions {

    /**
     * Each listener lives in a field so the instance registered in onResume is the same one
     * unregistered in onPause. Both methods are wrapped in MethodTrace enter/exit calls, each with
     * its own id.
     */
    private val currentMapListener = object : BusEvent<RobotCurrentMapChangeEvent> {
        override fun onReceiveEvent(event: RobotCurrentMapChangeEvent) {
            MethodTrace.enter(67723)
            handleCurrentMapEvent(event)
            MethodTrace.exit(67723)
        }

        fun handleCurrentMapEvent(event: RobotCurrentMapChangeEvent) {
            MethodTrace.enter(67721)
            // Only the event's devID is handed on, so an override of onCurrentMapChanged gets the
            // device id alone.
            onCurrentMapChanged(event.devID)
            MethodTrace.exit(67721)
        }

    }

    private val basicStateListener = object : BusEvent<RobotBasicStateChangeEvent> {
        override fun onReceiveEvent(event: RobotBasicStateChangeEvent) {
            MethodTrace.enter(67694)
            handleBasicStateEvent(event)
            MethodTrace.exit(67694)
        }

        fun handleBasicStateEvent(event: RobotBasicStateChangeEvent) {
            MethodTrace.enter(67691)
            onBasicStateChanged(event.devID)
            MethodTrace.exit(67691)
        }

    }

    private val cleaningModeListener = object : BusEvent<RobotCleaningModeChangeEvent> {
        override fun onReceiveEvent(event: RobotCleaningModeChangeEvent) {
            MethodTrace.enter(67712)
            handleCleaningModeEvent(event)
            MethodTrace.exit(67712)
        }

        fun handleCleaningModeEvent(event: RobotCleaningModeChangeEvent) {
            MethodTrace.enter(67709)
            onCleaningModeChanged(event.devID)
            MethodTrace.exit(67709)
        }
    }

    private val cleanParamListener = object : BusEvent<RobotCleanParamChangeEvent> {
        override fun onReceiveEvent(event: RobotCleanParamChangeEvent) {
            MethodTrace.enter(67701)
            handleCleanParamEvent(event)
            MethodTrace.exit(67701)
        }

        fun handleCleanParamEvent(event: RobotCleanParamChangeEvent) {
            MethodTrace.enter(67699)
            onCleanParamChanged(event.devID)
            MethodTrace.exit(67699)
        }

    }

    private val realTimeVideoListener = object : BusEvent<RobotRealTimeVideoChangeEvent> {
        override fun onReceiveEvent(event: RobotRealTimeVideoChangeEvent) {
            MethodTrace.enter(67738)
            handleRealTimeVideoEvent(event)
            MethodTrace.exit(67738)
        }

        fun handleRealTimeVideoEvent(event: RobotRealTimeVideoChangeEvent) {
            MethodTrace.enter(67736)
            onRealTimeVideoChanged(event.devID)
            MethodTrace.exit(67736)
        }
    }

    private val multiFloorsListener = object : BusEvent<RobotMultiFloorsChangeEvent> {
        override fun onReceiveEvent(event: RobotMultiFloorsChangeEvent) {
            MethodTrace.enter(67732)
            handleMultiFloorsEvent(event)
            MethodTrace.exit(67732)
        }

        fun handleMultiFloorsEvent(event: RobotMultiFloorsChangeEvent) {
            MethodTrace.enter(67730)
            onMultiFloorsChanged(event.devID)
            MethodTrace.exit(67730)
        }

    }

    /**
     * Empty overrides of the base view hook and the data hook below; subclasses do their setup in
     * their own overrides.
     */
    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Called from onCreate before super.onCreate; an override that does not call super leaves
     * DeviceActions unstarted.
     */
    open fun initRobotEvents() {
        super<DeviceActions>.start()
    }

    /**
     * Called from onDestroy after super.onDestroy; skipping super in an override means
     * DeviceActions.stop is not called.
     */
    open fun releaseRobotEvents() {
        super<DeviceActions>.stop()
    }

    /**
     * The screen's device-updated hook and DeviceActions' both take a device id; the screen's is kept.
     */
    override fun onDeviceUpdated(devID: String) {
        super<BaseVMActivity>.onDeviceUpdated(devID)
    }

    /**
     * The default only delegates to DeviceActions, so an override that does not call super
     * bypasses that handler. The five callbacks below follow the same pattern.
     */
    open fun onBasicStateChanged(devId: String) {
        super<DeviceActions>.handleBasicStateChange(devId)
    }

    open fun onCleanParamChanged(devId: String) {
        super<DeviceActions>.handleCleanParamChange(devId)
    }

    open fun onCleaningModeChanged(devId: String) {
        super<DeviceActions>.handleCleaningModeChange(devId)
    }

    open fun onCurrentMapChanged(devId: String) {
        super<DeviceActions>.handleCurrentMapChange(devId)
    }

    open fun onMultiFloorsChanged(devId: String) {
        super<DeviceActions>.handleMultiFloorsChange(devId)
    }

    open fun onRealTimeVideoChanged(devId: String) {
        super<DeviceActions>.handleRealTimeVideoChange(devId)
    }

    /**
     * Opens the robot's live video in a single-window player locked to one page.
     */
    fun openRobotVideo(activity: Activity, deviceForRobot: DeviceForRobot) {
        // The !! throws NullPointerException when the device list service is absent, before any
        // preview starts. The load request for the robot's list type is issued first, with the
        // RobotHome entrance.
        ServiceRegistry.deviceListService!!.loadDevicesByType(
            deviceForRobot.listType,
            PlayEntranceType.RobotHome
        )

        // The player shows one window with settings, sharing and switching the window count turned
        // off. It stays on a single page and may update the database.
        val config = VideoConfigureBean()
        config.isDefaultSingleWindow = true
        config.setSupportSetting(false)
        config.setSupportShare(false)
        config.setLockInSinglePage(true)
        config.setSupportSwitchWindowNum(false)
        config.setUpdateDatabase(true)

        // One-element arrays restrict the preview to this robot's device id and channel. The list
        // type and entrance match the load request above, and the !! throws if the play service is
        // absent.
        ServiceRegistry.playService!!.startPreviewSimple(
            activity,
            arrayOf(deviceForRobot.devID),
            intArrayOf(deviceForRobot.channelID),
            arrayOf("0"),
            deviceForRobot.listType,
            config,
            PlayEntranceType.RobotHome
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // DeviceActions starts before the base activity's creation logic, so an override of
        // initRobotEvents cannot rely on anything that logic prepares.
        initRobotEvents()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release follows the base teardown, so DeviceActions remains started until
        // super.onDestroy returns.
        releaseRobotEvents()
    }

    override fun onPause() {
        super.onPause()
        // The bus comes from the application singleton each time. The six unregister calls match
        // the registrations in onResume one for one, so no callback fires while the activity is
        // paused.
        val manager: TPBusManager = BaseApplication.getInstance().busManager
        manager.unregister(RobotCurrentMapChangeEvent::class.java, currentMapListener)
        manager.unregister(RobotBasicStateChangeEvent::class.java, basicStateListener)
        manager.unregister(RobotCleaningModeChangeEvent::class.java, cleaningModeListener)
        manager.unregister(RobotCleanParamChangeEvent::class.java, cleanParamListener)
        manager.unregister(RobotRealTimeVideoChangeEvent::class.java, realTimeVideoListener)
        manager.unregister(RobotMultiFloorsChangeEvent::class.java, multiFloorsListener)
    }

    override fun onResume() {
        super.onResume()
        // Registration follows super.onResume, so events arrive only while the activity is
        // resumed; this code does not replay events that arrived while it was paused.
        val manager: TPBusManager = BaseApplication.getInstance().busManager
        manager.register(RobotCurrentMapChangeEvent::class.java, currentMapListener)
        manager.register(RobotBasicStateChangeEvent::class.java, basicStateListener)
        manager.register(RobotCleaningModeChangeEvent::class.java, cleaningModeListener)
        manager.register(RobotCleanParamChangeEvent::class.java, cleanParamListener)
        manager.register(RobotRealTimeVideoChangeEvent::class.java, realTimeVideoListener)
        manager.register(RobotMultiFloorsChangeEvent::class.java, multiFloorsListener)
    }
}
