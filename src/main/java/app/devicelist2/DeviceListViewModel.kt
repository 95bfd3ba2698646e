/*
 * Loads a home's device list and linkage scenes through the device list manager and linkage
 * service, keyed by the id from getGroup(), and hands each to the base class as a pair with an
 * optional server object. refreshData drives the flow: it loads both lists, sets both results, and
 * then, only when the group id equals getCurrentGroupId(), refills the local device list with
 * online devices and rebuilds the virtual group types. reloadGroupList writes the stored results
 * back for the same group id. The observe methods attach a lifecycle owner to the base class's
 * LiveData.
 */
package app.devicelist2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.VirtualGroupType
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import tracelog.MethodTrace

/**
 * Device list view model.
 *
 * This class extends [DeviceListSingleViewModel] with:
 * - Virtual group type management (Pet, Study scenes)
 * - Device list manager integration
 * - Linkage scene support
 * - Filtered device lists
 */
class DeviceListViewModel : DeviceListSingleViewModel() {

    /**
     * Backing list for getDeviceList, handed out mutable; refreshData refills it and
     * refreshDevices and getFilteredDevices read it.
     */
    private val devices = mutableListOf<DeviceForList>()

    /**
     * Rebuilt in place by refreshVirtualGroupTypes; getSortOptions returns this same instance, so
     * callers see later rebuilds.
     */
    private val virtualGroupTypes = mutableListOf<VirtualGroupType>()

    /**
     * In the shown code it is only written to the log in refreshDevices.
     */
    var listType: Int = 0

    // ==================== Overrides ====================

    override fun loadDeviceList(): List<DeviceForList>? {
        MethodTrace.enter(60992)
        // Yields null, not an empty list, when there is no group; refreshData treats both the
        // same.
        val result = getGroup()?.let { DeviceListManagerProvider.getDeviceListManager().getDevicesByHome(it.id) }
        MethodTrace.exit(60992)
        return result
    }

    override fun loadLinkageScenes(): List<LinkageSceneInHomeBean> {
        MethodTrace.enter(61000)
        // Falls back to an empty list when there is no group, so callers never get null.
        val result = getGroup()?.let { ServiceLocator.getLinkageListService().getHomeLinkageScenes(it.id) } ?: ArrayList()
        MethodTrace.exit(61000)
        return result
    }

    override fun getSortOptions(): List<VirtualGroupType> {
        return virtualGroupTypes
    }

    override fun refreshDevices() {
        MethodTrace.enter(61016)
        TPLog.d("DeviceListUtils", "saveLocalListDataFromUI  $listType:${getDeviceList().size}")
        if (getDeviceList().isNotEmpty()) {
            // Removes every locally held device from the manager; the call is skipped when the
            // list is empty.
            DeviceListManagerProvider.getDeviceListManager().removeDevices(getDeviceList())
        }
        MethodTrace.exit(61016)
    }

    override fun reloadGroupList() {
        MethodTrace.enter(61012)
        // Both results are copied before saving, so the saved lists no longer share the result
        // pair's lists.
        val deviceList: MutableList<DeviceForList> = ArrayList(getDeviceListResult().first)
        getGroup()?.let {
            DeviceListManagerProvider.getDeviceListManager().setDevicesForHome(it.id, deviceList)
        }
        val linkageScenes: List<LinkageSceneInHomeBean> = ArrayList(getLinkageSceneResult().first)
        getGroup()?.let {
            ServiceLocator.getLinkageListService().saveLinkageList(it.id, linkageScenes)
        }
        MethodTrace.exit(61012)
    }

    /**
     * Refresh the list data.
     *
     * @param objFromServer Optional object passed along with the results
     */
    fun refreshData(objFromServer: Any? = null) {
        MethodTrace.enter(61039)

        val devices = loadDeviceList()
        val deviceForLists = mutableListOf<DeviceForList>()
        if (!devices.isNullOrEmpty()) {
            deviceForLists.addAll(devices)
        }
        // Always an empty list rather than null, with objFromServer carried unchanged in the
        // second slot.
        setDeviceListResult(Pair(deviceForLists, objFromServer))

        val linkageScenes = loadLinkageScenes()
        val sceneBeans = mutableListOf<LinkageSceneInHomeBean>()
        if (linkageScenes.isNotEmpty()) {
            sceneBeans.addAll(linkageScenes)
        }
        setLinkageSceneResult(Pair(sceneBeans, objFromServer))

        // When logged out the current id is "0", so only a group with id "0" matches; a null group
        // gives null, which never equals the string, and the local list is left as it was.
        if (getGroup()?.id == getCurrentGroupId()) {
            getDeviceList().clear()
            getDeviceList().addAll(DeviceListManagerProvider.getDeviceListManager().getOnlineDevices())
            refreshVirtualGroupTypes()
        }

        MethodTrace.exit(61039)
    }

    fun refreshVirtualGroupTypes() {
        MethodTrace.enter(61059)
        virtualGroupTypes.clear()
        for (virtualGroupBean in DeviceListManagerProvider.getDeviceListManager().getVirtualGroupList()) {
            if (virtualGroupBean.identity == VirtualGroupType.PET.identity) {
                // PET needs the cache to be ready, STUDY needs the manager to be loaded, and any
                // other identity is ignored; the order follows the manager's list.
                if (virtualGroupBean.showScene && DeviceListManagerProvider.getDeviceListManager().isCacheReady()) {
                    virtualGroupTypes.add(VirtualGroupType.PET)
                }
            } else if (virtualGroupBean.identity == VirtualGroupType.STUDY.identity
                && virtualGroupBean.showScene && DeviceListManagerProvider.getDeviceListManager().isLoaded()) {
                virtualGroupTypes.add(VirtualGroupType.STUDY)
            }
        }
        MethodTrace.exit(61059)
    }

    fun hasLocalChanges(): Boolean {
        MethodTrace.enter(61061)
        // The result is the manager's network-speaker check, not a comparison of local data.
        val hasSpeaker = DeviceListManagerProvider.getDeviceListManager().hasNetworkSpeaker()
        MethodTrace.exit(61061)
        return hasSpeaker
    }

    fun observeDeviceFlag(owner: LifecycleOwner, observer: Observer<Boolean>) {
        MethodTrace.enter(61063)
        getGroupRefreshingLiveData().observe(owner, observer)
        MethodTrace.exit(61063)
    }

    fun observeDevices(owner: LifecycleOwner, observer: Observer<Pair<List<DeviceForList>, Any?>>) {
        MethodTrace.enter(61066)
        getDeviceListResultLiveData().observe(owner, observer)
        MethodTrace.exit(61066)
    }

    fun observeLinkageScenes(owner: LifecycleOwner, observer: Observer<Pair<List<LinkageSceneInHomeBean>, Any?>>) {
        MethodTrace.enter(61070)
        getLinkageSceneResultLiveData().observe(owner, observer)
        MethodTrace.exit(61070)
    }

    fun getCurrentGroupId(): String {
        MethodTrace.enter(61085)
        // Returns "0" when logged out, otherwise the manager's current home id.
        val id = if (!ServiceLocator.getAccountService().isLoggedIn()) "0" else DeviceListManagerProvider.getDeviceListManager().getCurrentHome()
        MethodTrace.exit(61085)
        return id
    }

    fun getDeviceList(): MutableList<DeviceForList> {
        return devices
    }

    fun getFilteredDevices(): List<DeviceForList> {
        MethodTrace.enter(61083)
        val filtered = mutableListOf<DeviceForList>()
        for (deviceForList in getDeviceList()) {
            // Battery doorbells and doorbell mates are left out unless mesh-discovered
            if (!deviceForList.isMeshDiscover) {
                if ((deviceForList.isBatteryDoorbell || deviceForList.isDoorbellMate)) {
                    continue
                }
            }
            filtered.add(deviceForList)
        }
        // Returns a read-only copy, so later edits to the device list do not change it.
        val result = filtered.toList()
        MethodTrace.exit(61083)
        return result
    }
}
