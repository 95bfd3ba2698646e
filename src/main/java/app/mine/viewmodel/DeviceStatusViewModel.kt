/*
 * Mirrors the batch upgrade manager's state and device LiveData, and keeps a local list of display
 * items that updateDevices rebuilds from the device infos passed in. Each UpgradeStatus2 is folded
 * into a CheckState, and both counters and isAllSuccess rescan that list on every read, so they
 * only reflect the latest updateDevices call.
 */
package app.mine.viewmodel

import androidx.lifecycle.LiveData
import app.base.BaseUiViewModel
import app.feedback.CheckState
import app.feedback.UpgradeDeviceItem
import app.mine.DeviceBatchUpgradeManager
import app.mine.ManagerState
import app.mine.UpgradeStatus2
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo

/**
 * 管理设备升级状态和设备列表的 ViewModel。
 */
class DeviceStatusViewModel : BaseUiViewModel() {

    val deviceList: ArrayList<UpgradeDeviceItem> = ArrayList()

    fun getUpgradeStateLive(): LiveData<ManagerState> = DeviceBatchUpgradeManager.stateLiveData

    fun getUpgradeDevicesLive(): LiveData<ArrayList<UpgradeDeviceInfo>> = DeviceBatchUpgradeManager.deviceInfosLiveData

    val failCount: Int
        get() = deviceList.count { it.status == CheckState.FAIL }

    /**
     * UPGRADING items are not counted, so finishedCount reaches deviceList.size only once every
     * device is SUCCESS or FAIL.
     */
    val finishedCount: Int
        get() = deviceList.count { it.status == CheckState.SUCCESS || it.status == CheckState.FAIL }

    private fun toDeviceStatus(status: UpgradeStatus2): CheckState {
        return when (status) {
            UpgradeStatus2.SUCCESS -> CheckState.SUCCESS
            UpgradeStatus2.FAIL -> CheckState.FAIL
            // INIT and UPGRADING both map to UPGRADING, so the list never shows a separate
            // not-started state.
            UpgradeStatus2.INIT, UpgradeStatus2.UPGRADING -> CheckState.UPGRADING
        }
    }

    fun updateDevices(deviceInfos: List<UpgradeDeviceInfo>) {
        // Clearing first makes each call replace the list instead of appending to it.
        deviceList.clear()
        val sortedDevices = deviceInfos.sortedWith(DeviceStatusTimeComparator())
        sortedDevices.forEach {
            deviceList.add(UpgradeDeviceItem(toDeviceStatus(it.status), it))
        }
    }

    /**
     * all() is true on an empty list, so this returns true before any devices are loaded.
     */
    fun isAllSuccess() = deviceList.all { it.status == CheckState.SUCCESS }

    fun resetUpgrade() = DeviceBatchUpgradeManager.start()

    fun cancelUpgrade() = DeviceBatchUpgradeManager.startUpgrade()


    class DeviceStatusTimeComparator : Comparator<UpgradeDeviceInfo> {
        override fun compare(o1: UpgradeDeviceInfo, o2: UpgradeDeviceInfo): Int {
            // Arguments are swapped to sort by fwUpgradeLevel descending, e.g. levels 1, 3, 2
            // become 3, 2, 1.
            return compareValues(o2.fwUpgradeLevel, o1.fwUpgradeLevel)
        }
    }

}
