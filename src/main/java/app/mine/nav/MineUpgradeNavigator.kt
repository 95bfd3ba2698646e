/*
 * Routes the mine page's upgrade and tool entries, reading the shared DeviceBatchUpgradeManager
 * state to decide which batch-upgrade screen to open.
 */
package app.mine.nav

import android.app.Activity
import app.mine.DeviceBatchUpgradeManager
import app.mine.ManagerState
import com.jaltatia.tpmineimplmodule.mine.MineBatchUpgradeDeviceSelectActivity
import com.jaltatia.tpmineimplmodule.mine.MineBatchUpgradeFirmwareActivity
import com.jaltatia.tpmineimplmodule.tool.MineToolManagerActivity
import tracelog.MethodTrace

object MineUpgradeNavigator {
    init {
        MethodTrace.enter(5687)
        MethodTrace.exit(5687)
    }

    /**
     * True only when the manager state is exactly RUNNING.
     */
    fun isUpgradeRunning():Boolean {
        MethodTrace.enter(5668)
        val result = DeviceBatchUpgradeManager.state == ManagerState.RUNNING
        MethodTrace.exit(5668)
        return result
    }

    fun openBatchUpgrade(activity: Activity) {
        MethodTrace.enter(5679)
        // In INVALID or READY the device selection screen opens for a result; every other state,
        // RUNNING included, goes to the firmware screen.
        if (DeviceBatchUpgradeManager.state == ManagerState.INVALID || DeviceBatchUpgradeManager.state == ManagerState.READY) {
            MineBatchUpgradeDeviceSelectActivity.startForResult(activity)
        } else {
            MineBatchUpgradeFirmwareActivity.start(activity)
        }
        MethodTrace.exit(5679)
    }


    fun openToolManager(activity: Activity) {
        MethodTrace.enter(5685)
        MineToolManagerActivity.start(activity, 0x7)
        MethodTrace.exit(5685)
    }
}
