/*
 * Turns robot device change events from the app-wide bus into overridable per-event hooks for
 * robot fragments. Each of six private receivers takes one event type, reads only its devID, and
 * calls the matching open hook. By default each hook goes to the matching DeviceActions handler.
 * There are two lifecycle pairings: DeviceActions start and stop run in onCreate and onDestroy,
 * while the bus receivers are added in onResume and removed in onPause. So hooks fire only while
 * the fragment is resumed.
 */
package com.jaltatia.tprobotimplmodule.ui.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.jaltatia.busevent.BusEvent
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleanParamChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotMultiFloorsChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotRealTimeVideoChangeEvent
import app.device2.DeviceActions
import app.base.BaseUiViewModel

/**
 * VM, VB and isVMShared pass straight to BaseVMFragment. The hooks reach DeviceActions' default
 * bodies through super<DeviceActions>, since the class also has a superclass.
 */
abstract class RobotBaseVMFragment<VM : BaseUiViewModel, VB : ViewBinding>(
    isVMShared: Boolean = false
) : BaseVMFragment<VM, VB>(isVMShared), DeviceActions {

    /**
     * An override that does not call super skips DeviceActions.start, yet onDestroy still calls
     * unregisterEventBus.
     */
    open fun registerEventBus(){
        // DeviceActions' start tells RobotMapManager that one more robot page is open.
        super<DeviceActions>.start()
    }

    /**
     * Pairs with registerEventBus; runs once from onDestroy.
     */
    open fun unregisterEventBus(){
        super<DeviceActions>.stop()
    }

    /**
     * 扫地机设备基础信息变化
     * 自行根据场景需求重写
     */
    open fun onBasicStateChanged(devId: String) = super<DeviceActions>.handleBasicStateChange(devId)

    /**
     * 扫地机设备清扫参数变化
     * 自行根据场景需求重写
     */
    open fun onCleanParamChanged(devId: String) = super<DeviceActions>.handleCleanParamChange(devId)

    /**
     * 扫地机清扫模式变化
     * 自行根据场景需求重写
     */
    open fun onCleaningModeChanged(devId: String) = super<DeviceActions>.handleCleaningModeChange(devId)

    /**
     * 扫地机当前地图变化
     * 自行根据场景需求重写
     */
    open fun onCurrentMapChanged(devId: String) = super<DeviceActions>.handleCurrentMapChange(devId)

    /**
     * 扫地机多楼层信息变化
     * 自行根据场景需求重写
     */
    open fun onMultiFloorsChanged(devId: String) = super<DeviceActions>.handleMultiFloorsChange(devId)

    /**
     * 扫地机实时视频信息变化
     * 自行根据场景需求重写
     */
    open fun onRealTimeVideoChanged(devId: String) = super<DeviceActions>.handleRealTimeVideoChange(devId)

    /**
     * registerEventBus runs before super.onCreate, so DeviceActions.start happens before the base
     * fragment's own creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        registerEventBus()
        super.onCreate(savedInstanceState)
    }

    /**
     * Reverses onCreate: the base fragment is destroyed first, then DeviceActions.stop runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Receivers are kept in fields so onResume and onPause hand the same instance to the bus.
     */
    private val currentMapChangeReceiver = object: BusEvent<RobotCurrentMapChangeEvent> {
        override fun onReceiveEvent(event: RobotCurrentMapChangeEvent) {
            // Only devID goes on; any other data carried by the event is dropped here.
            onCurrentMapChanged(event.devID)
        }
    }

    private val basicStateChangeReceiver = object: BusEvent<RobotBasicStateChangeEvent> {
        override fun onReceiveEvent(event: RobotBasicStateChangeEvent) {
            onBasicStateChanged(event.devID)
        }
    }

    private val cleaningModeChangeReceiver = object: BusEvent<RobotCleaningModeChangeEvent> {
        override fun onReceiveEvent(event: RobotCleaningModeChangeEvent) {
            onCleaningModeChanged(event.devID)
        }
    }

    private val cleanParamChangeReceiver = object: BusEvent<RobotCleanParamChangeEvent> {
        override fun onReceiveEvent(event: RobotCleanParamChangeEvent) {
            onCleanParamChanged(event.devID)
        }
    }

    private val realTimeVideoChangeReceiver = object: BusEvent<RobotRealTimeVideoChangeEvent> {
        override fun onReceiveEvent(event: RobotRealTimeVideoChangeEvent) {
            onRealTimeVideoChanged(event.devID)
        }
    }

    private val multiFloorsChangeReceiver = object: BusEvent<RobotMultiFloorsChangeEvent> {
        override fun onReceiveEvent(event: RobotMultiFloorsChangeEvent) {
            onMultiFloorsChanged(event.devID)
        }
    }

    /**
     * Once paused, no change events reach the hooks, and this class does not replay the changes it
     * missed.
     */
    override fun onPause() {
        super.onPause()
        BaseApplication.getInstance().busManager.apply {
            unregister(RobotCurrentMapChangeEvent::class.java,currentMapChangeReceiver)
            unregister(RobotBasicStateChangeEvent::class.java,basicStateChangeReceiver)
            unregister(RobotCleaningModeChangeEvent::class.java,cleaningModeChangeReceiver)
            unregister(RobotCleanParamChangeEvent::class.java,cleanParamChangeReceiver)
            unregister(RobotRealTimeVideoChangeEvent::class.java,realTimeVideoChangeReceiver)
            unregister(RobotMultiFloorsChangeEvent::class.java,multiFloorsChangeReceiver)
        }
    }

    /**
     * Runs on every resume and matches the six unregister calls in onPause one for one.
     */
    override fun onResume() {
        super.onResume()
        BaseApplication.getInstance().busManager.apply {
            register(RobotCurrentMapChangeEvent::class.java,currentMapChangeReceiver)
            register(RobotBasicStateChangeEvent::class.java,basicStateChangeReceiver)
            register(RobotCleaningModeChangeEvent::class.java,cleaningModeChangeReceiver)
            register(RobotCleanParamChangeEvent::class.java,cleanParamChangeReceiver)
            register(RobotRealTimeVideoChangeEvent::class.java,realTimeVideoChangeReceiver)
            register(RobotMultiFloorsChangeEvent::class.java,multiFloorsChangeReceiver)
        }
    }
}
