package app.device2

import app.robot.RobotMapManager
import tracelog.MethodTrace

// Default implementations: start/stop notify RobotMapManager, the per-device callbacks do nothing.
interface DeviceActions {

    fun start() {
        MethodTrace.begin(67672)
        // start and stop each send one notification. Implementers that override them must call
        // these defaults themselves, or RobotMapManager will not be told.
        RobotMapManager.notifyCreateNewRobotImplementer()
        MethodTrace.end(67672)
    }

    fun stop() {
        MethodTrace.begin(67673)
        RobotMapManager.notifyDestoryRobotImplementer()
        MethodTrace.end(67673)
    }

    /**
     * These per-device callbacks only record a trace, so implementers need to override just the
     * events they handle.
     */
    fun onDeviceAdded(devID: String) {
        MethodTrace.begin(67663)
        MethodTrace.end(67663)
    }

    fun onDeviceRemoved(devID: String) {
        MethodTrace.begin(67666)
        MethodTrace.end(67666)
    }

    fun onDeviceUpdated(devID: String) {
        MethodTrace.begin(67664)
        MethodTrace.end(67664)
    }

    fun onDeviceOnline(devID: String) {
        MethodTrace.begin(67660)
        MethodTrace.end(67660)
    }

    fun onDeviceOffline(devID: String) {
        MethodTrace.begin(67670)
        MethodTrace.end(67670)
    }

    fun onDeviceSelected(devID: String) {
        MethodTrace.begin(67668)
        MethodTrace.end(67668)
    }

    /**
     * The robot change hooks the robot bases forward each bus event to (RobotBaseActivity,
     * RobotBaseFragment, RobotBaseVMActivity, RobotBaseVMFragment); nothing to do by default.
     */
    fun handleBasicStateChange(devID: String) {}

    fun handleCleanParamChange(devID: String) {}

    fun handleCleaningModeChange(devID: String) {}

    fun handleCurrentMapChange(devID: String) {}

    fun handleMultiFloorsChange(devID: String) {}

    fun handleRealTimeVideoChange(devID: String) {}
}
