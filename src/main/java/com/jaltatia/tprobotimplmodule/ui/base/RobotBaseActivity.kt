/*
 * Base activity for robot screens that turns six kinds of robot bus events into per-device
 * callbacks that subclasses can override. Each listener field passes its event's devID to an open
 * onXxxChanged method, and by default that method hands the id to the matching DeviceActions
 * handler. DeviceActions is started in onCreate before the superclass runs and stopped in
 * onDestroy after it. The six listeners are on the application's bus only between onResume and
 * onPause, so while the activity is paused they receive none of these events.
 */
package com.jaltatia.tprobotimplmodule.ui.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.device2.DeviceActions
import com.jaltatia.busevent.BusEvent
import com.jaltatia.busevent.TPBusManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleanParamChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotMultiFloorsChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotRealTimeVideoChangeEvent
import tracelog.MethodTrace

/**
 * Implements DeviceActions alongside CommonBaseActivity, so each call to a DeviceActions default
 * body is qualified with super<DeviceActions> to pick that supertype's implementation.
 */
abstract class RobotBaseActivity<VB: ViewBinding>: CommonBaseActivity<VB>(), DeviceActions {

    /**
     * Each listener is kept in a field so the same instance given to register in onResume is given
     * to unregister in onPause. Both onReceiveEvent and the handle method wrap their work in a
     * MethodTrace enter/exit pair, each with its own id.
     */
    private val currentMapListener = object : BusEvent<RobotCurrentMapChangeEvent> {
        override fun onReceiveEvent(event: RobotCurrentMapChangeEvent) {
            MethodTrace.enter(67470)
            handleCurrentMapEvent(event)
            MethodTrace.exit(67470)
        }

        fun handleCurrentMapEvent(event: RobotCurrentMapChangeEvent) {
            MethodTrace.enter(67468)
            // Only the event's devID reaches the screen and the rest of the event object is
            // dropped here, so an override of onCurrentMapChanged gets the device id alone.
            onCurrentMapChanged(event.devID)
            MethodTrace.exit(67468)
        }

    }

    private val basicStateListener = object : BusEvent<RobotBasicStateChangeEvent> {
        override fun onReceiveEvent(event: RobotBasicStateChangeEvent) {
            MethodTrace.enter(67442)
            handleBasicStateEvent(event)
            MethodTrace.exit(67442)
        }

        fun handleBasicStateEvent(event: RobotBasicStateChangeEvent) {
            MethodTrace.enter(67440)
            onBasicStateChanged(event.devID)
            MethodTrace.exit(67440)
        }

    }

    private val cleaningModeListener = object : BusEvent<RobotCleaningModeChangeEvent> {
        override fun onReceiveEvent(event: RobotCleaningModeChangeEvent) {
            MethodTrace.enter(67462)
            handleCleaningModeEvent(event)
            MethodTrace.exit(67462)
        }

        fun handleCleaningModeEvent(event: RobotCleaningModeChangeEvent) {
            MethodTrace.enter(67461)
            onCleaningModeChanged(event.devID)
            MethodTrace.exit(67461)
        }
    }

    private val cleanParamListener = object : BusEvent<RobotCleanParamChangeEvent> {
        override fun onReceiveEvent(event: RobotCleanParamChangeEvent) {
            MethodTrace.enter(67451)
            handleCleanParamEvent(event)
            MethodTrace.exit(67451)
        }

        fun handleCleanParamEvent(event: RobotCleanParamChangeEvent) {
            MethodTrace.enter(67449)
            onCleanParamChanged(event.devID)
            MethodTrace.exit(67449)
        }

    }

    private val realTimeVideoListener = object : BusEvent<RobotRealTimeVideoChangeEvent> {
        override fun onReceiveEvent(event: RobotRealTimeVideoChangeEvent) {
            MethodTrace.enter(67502)
            handleRealTimeVideoEvent(event)
            MethodTrace.exit(67502)
        }

        fun handleRealTimeVideoEvent(event: RobotRealTimeVideoChangeEvent) {
            MethodTrace.enter(67501)
            onRealTimeVideoChanged(event.devID)
            MethodTrace.exit(67501)
        }
    }

    private val multiFloorsListener = object : BusEvent<RobotMultiFloorsChangeEvent> {
        override fun onReceiveEvent(event: RobotMultiFloorsChangeEvent) {
            MethodTrace.enter(67485)
            handleMultiFloorsEvent(event)
            MethodTrace.exit(67485)
        }

        fun handleMultiFloorsEvent(event: RobotMultiFloorsChangeEvent) {
            MethodTrace.enter(67482)
            onMultiFloorsChanged(event.devID)
            MethodTrace.exit(67482)
        }

    }

    /**
     * The screen's device-updated hook and DeviceActions' both take a device id; the screen's is kept.
     */
    override fun onDeviceUpdated(devID: String) {
        // Kotlin requires this override because both supertypes provide a body; DeviceActions'
        // version is not called from here.
        super<CommonBaseActivity>.onDeviceUpdated(devID)
    }

    /**
     * The default only forwards to the DeviceActions handler, so an override that does not call
     * super skips that handler for this screen. The five callbacks below follow the same pattern
     * for their own event kinds.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so DeviceActions is started before the base activity's own
        // creation logic. An override of initRobotEvents therefore cannot rely on anything that
        // logic sets up.
        initRobotEvents()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the base activity's teardown finishes while DeviceActions
        // is still started.
        releaseRobotEvents()
    }

    override fun onPause() {
        super.onPause()
        // The bus is fetched from the application singleton on every call rather than cached. The
        // six unregister calls mirror the registrations in onResume one for one.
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
        val manager: TPBusManager = BaseApplication.getInstance().busManager
        // Registration happens after super.onResume, so the callbacks fire only while the activity
        // is resumed. This code does not replay an event that arrived while the activity was
        // paused.
        manager.register(RobotCurrentMapChangeEvent::class.java, currentMapListener)
        manager.register(RobotBasicStateChangeEvent::class.java, basicStateListener)
        manager.register(RobotCleaningModeChangeEvent::class.java, cleaningModeListener)
        manager.register(RobotCleanParamChangeEvent::class.java, cleanParamListener)
        manager.register(RobotRealTimeVideoChangeEvent::class.java, realTimeVideoListener)
        manager.register(RobotMultiFloorsChangeEvent::class.java, multiFloorsListener)
    }

    open fun initRobotEvents() {
        super<DeviceActions>.start()
    }

    /**
     * Empty override of the base activity's view hook; subclasses put their view setup in their
     * own override.
     */
    override fun initView() {
    }

    open fun releaseRobotEvents() {
        // An override that skips super leaves DeviceActions.stop uncalled when the activity is
        // destroyed.
        super<DeviceActions>.stop()
    }

}
