/*
 * Fragment counterpart of the robot activity base: it relays six robot bus events to open
 * per-device callbacks and can launch a robot's live video. Each listener field passes the event's
 * devID to an onXxxChanged method, and that method's default defers to the matching DeviceActions
 * handler. DeviceActions is started before super.onCreate and stopped after super.onDestroy. The
 * listeners are on the application bus only from onResume to onPause. openRobotVideo first asks
 * the device list service to load devices of the robot's list type, then starts a single preview
 * through the play service with a fixed configuration.
 */
package com.jaltatia.tprobotimplmodule.ui.base

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.constants.PlayEntranceType
import app.device2.DeviceActions
import app.resid.ServiceRegistry
import com.jaltatia.busevent.BusEvent
import com.jaltatia.busevent.TPBusManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleanParamChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotMultiFloorsChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotRealTimeVideoChangeEvent
import tracelog.MethodTrace

/**
 * Mixing in DeviceActions lets its default handlers, start and stop be reached through
 * super<DeviceActions> qualifiers from the open hooks below.
 */
abstract class RobotBaseFragment<VB: ViewBinding>: CommonBaseFragment<VB>(), DeviceActions {

    /**
     * Called from onCreate ahead of super.onCreate; an override that skips super leaves
     * DeviceActions unstarted for this fragment.
     */
    open fun initRobotEvents() {
        super<DeviceActions>.start()
    }

    /**
     * Called from onDestroy after super.onDestroy, which pairs it with the start made in
     * initRobotEvents.
     */
    open fun releaseRobotEvents() {
        super<DeviceActions>.stop()
    }

    /**
     * The default only forwards to the DeviceActions handler, so an override that does not call
     * super bypasses it. The five callbacks below follow the same pattern.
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
        // The !! throws NullPointerException if the device list service is absent, and it does so
        // before any preview starts. The load request for this list type, tagged with the
        // RobotHome entrance, is issued before the player is started.
        ServiceRegistry.deviceListService!!.loadDevicesByType(
            deviceForRobot.listType,
            PlayEntranceType.RobotHome
        )

        // The player opens as one window without settings, sharing or switching the window count.
        // It is locked to a single page and allowed to update the database.
        val config = VideoConfigureBean()
        config.isDefaultSingleWindow = true
        config.setSupportSetting(false)
        config.setSupportShare(false)
        config.setLockInSinglePage(true)
        config.setSupportSwitchWindowNum(false)
        config.setUpdateDatabase(true)

        // Each array holds exactly one entry, so only this robot's device id and channel are
        // previewed. The list type and entrance match the load request above, and the !! throws if
        // the play service is absent.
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


    /**
     * Each listener is held in a field so unregister in onPause receives the same instance that
     * register received in onResume. Both methods wrap their work in MethodTrace enter/exit calls.
     */
    private val currentMapListener = object : BusEvent<RobotCurrentMapChangeEvent> {
        override fun onReceiveEvent(event: RobotCurrentMapChangeEvent) {
            MethodTrace.enter(67589)
            handleCurrentMapEvent(event)
            MethodTrace.exit(67589)
        }

        fun handleCurrentMapEvent(event: RobotCurrentMapChangeEvent) {
            MethodTrace.enter(67588)
            // Only devID is passed on; overrides of onCurrentMapChanged see nothing else from the
            // event.
            onCurrentMapChanged(event.devID)
            MethodTrace.exit(67588)
        }

    }

    private val basicStateListener = object : BusEvent<RobotBasicStateChangeEvent> {
        override fun onReceiveEvent(event: RobotBasicStateChangeEvent) {
            MethodTrace.enter(67557)
            handleBasicStateEvent(event)
            MethodTrace.exit(67557)
        }

        fun handleBasicStateEvent(event: RobotBasicStateChangeEvent) {
            MethodTrace.enter(67554)
            onBasicStateChanged(event.devID)
            MethodTrace.exit(67554)
        }

    }

    private val cleaningModeListener = object : BusEvent<RobotCleaningModeChangeEvent> {
        override fun onReceiveEvent(event: RobotCleaningModeChangeEvent) {
            MethodTrace.enter(67581)
            handleCleaningModeEvent(event)
            MethodTrace.exit(67581)
        }

        fun handleCleaningModeEvent(event: RobotCleaningModeChangeEvent) {
            MethodTrace.enter(67580)
            onCleaningModeChanged(event.devID)
            MethodTrace.exit(67580)
        }
    }

    private val cleanParamListener = object : BusEvent<RobotCleanParamChangeEvent> {
        override fun onReceiveEvent(event: RobotCleanParamChangeEvent) {
            MethodTrace.enter(67571)
            handleCleanParamEvent(event)
            MethodTrace.exit(67571)
        }

        fun handleCleanParamEvent(event: RobotCleanParamChangeEvent) {
            MethodTrace.enter(67570)
            onCleanParamChanged(event.devID)
            MethodTrace.exit(67570)
        }

    }

    private val realTimeVideoListener = object : BusEvent<RobotRealTimeVideoChangeEvent> {
        override fun onReceiveEvent(event: RobotRealTimeVideoChangeEvent) {
            MethodTrace.enter(67610)
            handleRealTimeVideoEvent(event)
            MethodTrace.exit(67610)
        }

        fun handleRealTimeVideoEvent(event: RobotRealTimeVideoChangeEvent) {
            MethodTrace.enter(67609)
            onRealTimeVideoChanged(event.devID)
            MethodTrace.exit(67609)
        }
    }

    private val multiFloorsListener = object : BusEvent<RobotMultiFloorsChangeEvent> {
        override fun onReceiveEvent(event: RobotMultiFloorsChangeEvent) {
            MethodTrace.enter(67601)
            handleMultiFloorsEvent(event)
            MethodTrace.exit(67601)
        }

        fun handleMultiFloorsEvent(event: RobotMultiFloorsChangeEvent) {
            MethodTrace.enter(67599)
            onMultiFloorsChanged(event.devID)
            MethodTrace.exit(67599)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Starting DeviceActions before super.onCreate means an override of initRobotEvents runs
        // before the base fragment's own creation logic.
        initRobotEvents()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base fragment's teardown, so DeviceActions stays started until
        // super.onDestroy returns.
        releaseRobotEvents()
    }

    override fun onPause() {
        super.onPause()
        // The six unregister calls mirror the registrations in onResume; once the fragment is
        // paused, its callbacks stop receiving bus events.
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
        // Registration happens after super.onResume, so events reach the callbacks only while the
        // fragment is resumed; an event sent while it is paused is not replayed here.
        val manager: TPBusManager = BaseApplication.getInstance().busManager
        manager.register(RobotCurrentMapChangeEvent::class.java, currentMapListener)
        manager.register(RobotBasicStateChangeEvent::class.java, basicStateListener)
        manager.register(RobotCleaningModeChangeEvent::class.java, cleaningModeListener)
        manager.register(RobotCleanParamChangeEvent::class.java, cleanParamListener)
        manager.register(RobotRealTimeVideoChangeEvent::class.java, realTimeVideoListener)
        manager.register(RobotMultiFloorsChangeEvent::class.java, multiFloorsListener)
    }
}
