/*
 * Builds the list of devices eligible for upgrade. It keeps only the account's own online devices
 * that support the module spec protocol, fetches their upgrade info, fills in missing IPs and then
 * fills a checkable list. loading is raised only once the upgrade-info request starts. checkResult
 * is set to (true, resultCode) at the end of every load path, or (true, 0) when no device
 * qualifies. setDeviceList and toggleSelectAll keep at most 20 items checked by their own actions.
 */
package app.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.feedback.CheckState
import app.feedback.UpgradeDeviceItem
import app.mine.MineManagerImpl
import app.res2.ServiceLocator
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo

/**
 * 申请升级列表, 升升级中心的设备列表
 */
class DeviceUpgradeViewModel : BaseUiViewModel() {

    val deviceList: ArrayList<UpgradeDeviceItem> = arrayListOf()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading


    /**
     * first: 是否已处理, second: 请求结果码
     */
    private val _checkResult = MutableLiveData<Pair<Boolean, Int>>()
    val checkResult: LiveData<Pair<Boolean, Int>>
        get() = _checkResult

    fun getCheckedDevices(): List<UpgradeDeviceItem> {
        val result = arrayListOf<UpgradeDeviceItem>()
        for (item in deviceList) {
            if (item.status == CheckState.CHECKED) {
                result.add(item)
            }
        }
        return result
    }

    fun getCheckedCount(): Int {
        return getCheckedDevices().size
    }

    fun isAllChecked(): Boolean {
        return getCheckedCount() == deviceList.size
    }

    fun loadCloudDevices() {
        // A null result becomes an empty list.
        val deviceListResult = ServiceLocator.deviceListService.getDevicesByType(0).orEmpty()
        val listInternal = deviceListResult.map {
            // Each element must be a DeviceForList, or the cast throws.
            it as DeviceForList
        }.filterNot {
            // Drops devices shared from others, offline devices and devices without the module
            // spec protocol.
            it.isShareFromOthers || !it.isOnline || !it.isSupportModuleSpecProtocol
        }
        val cloudDeviceIDList = listInternal.map {
            it.cloudDeviceID
        }.toList()
        // With nothing to query, the request is skipped and loading is never set to true.
        if (cloudDeviceIDList.isEmpty()) {
            setDeviceList(arrayListOf())
            _checkResult.value = Pair(true, 0)
            return
        }
        MineManagerImpl.getCloudDeviceUpgradeInfo(viewModelScope, cloudDeviceIDList, object : ResponseCallback<List<UpgradeDeviceInfo>?> {
            override fun onRequest() {
                _loading.value = true
            }

            override fun callback(resultCode: Int, list: List<UpgradeDeviceInfo>?, error: String) {
                // A null list is treated as empty, so a failed request still ends with an empty
                // list and a result posted.
                val resultList = list ?: arrayListOf()
                val setDeviceListAndNotify: (List<UpgradeDeviceInfo>) -> Unit = {
                    _loading.value = false
                    setDeviceList(it)
                    _checkResult.value = Pair(true, resultCode)
                }
                // IP lookup runs only when resultCode is 0; for other codes the list is shown as
                // received.
                if (resultCode == 0) {
                    collectIpAddresses(resultList) {
                        setDeviceListAndNotify(resultList)
                    }
                } else {
                    setDeviceListAndNotify(resultList)
                }
            }

        })
    }

    private fun collectIpAddresses(list: List<UpgradeDeviceInfo>, onComplete: () -> Unit) {
        // An IP counts as missing when it is empty or the literal text "null"; if none is missing,
        // onComplete runs at once.
        if (list.none { it.ip.isEmpty() || it.ip == "null" }) {
            onComplete()
            return
        }

        val needIpDevice = list.filter { it.ip.isEmpty() || it.ip == "null" }
        // Counts returned queries; onComplete fires when the count equals the number of devices
        // queried, so it waits for every callback.
        var callBackTime = 0
        // 逐个查询缺少 ip 的设备, 全部返回后回调
        needIpDevice.forEach { device ->
            MineManagerImpl.queryDeviceUpgradeStatus(viewModelScope, device.devID, 0) {
                // An empty answer leaves the device's existing IP unchanged.
                if (it.isNotEmpty()) {
                    device.ip = it
                }
                ++callBackTime
                if (callBackTime == needIpDevice.size) {
                    onComplete()
                }
            }
        }
    }


    fun toggleSelectAll() {
        // If every item is checked or 20 or more are, this clears all; e.g. 25 items with 20
        // checked all become unchecked.
        if (isAllChecked() || getCheckedCount() >= 20) {
            deviceList.forEach {
                it.status = CheckState.UNCHECKED
            }
        } else {
            for (item in deviceList) {
                //勾选的不能大于限定个数
                if (getCheckedCount() == 20) {
                    break
                }
                item.status = CheckState.CHECKED
            }
        }
    }


    fun setDeviceList(deviceList: List<UpgradeDeviceInfo>) {
        this.deviceList.clear()
        // After sorting by fwUpgradeLevel descending, indices 0 to 19 start checked and the rest
        // unchecked.
        for ((index, item) in deviceList.sortedWith(DeviceUpgradeTimeComparator()).withIndex()) {
            if (index < 20) {
                //默认选中前20个
                this.deviceList.add(UpgradeDeviceItem(CheckState.CHECKED, item))
            } else {
                this.deviceList.add(UpgradeDeviceItem(CheckState.UNCHECKED, item))
            }
        }
    }


    class DeviceUpgradeTimeComparator : Comparator<UpgradeDeviceInfo> {
        override fun compare(o1: UpgradeDeviceInfo, o2: UpgradeDeviceInfo): Int {
            // Same descending fwUpgradeLevel order as the status list.
            return compareValues(o2.fwUpgradeLevel, o1.fwUpgradeLevel)
        }
    }

}
