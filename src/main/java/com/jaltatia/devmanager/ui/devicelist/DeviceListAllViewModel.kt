package com.jaltatia.devmanager.ui.devicelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devicelist2.GroupListViewModel
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator

/**
 * The device tab's view model: the groups (homes) of the device list, the devices shown for the
 * selected one, and the quick-entry and favorite marks the tab's dialogs change.
 */
class DeviceListAllViewModel : GroupListViewModel() {

    private val displayList = MutableLiveData<List<DeviceForList>>(emptyList())
    val displayListLiveData: LiveData<List<DeviceForList>>
        get() = displayList

    /** The group whose devices are shown; "" until one is selected (then the current home). */
    var groupId: String = ""
        private set

    /** Scenes set as quick entries, by scene id. */
    val sceneQuickEntries = mutableSetOf<String>()

    fun getDisplayList(): List<DeviceForList> = displayList.value ?: emptyList()

    fun setDisplayList(list: List<DeviceForList>) {
        displayList.value = list
    }

    /** Reads the groups and the selected group's devices again from the device list manager. */
    fun reloadDevices() {
        val manager = DeviceListManagerProvider.getDeviceListManager()
        setGroupList(manager.getGroups())
        setDisplayList(manager.getDevicesByHome(groupId.ifEmpty { manager.getCurrentHome() }))
    }

    override fun onPageSelected(index: Int) {
        val group = getGroupList().getOrNull(index) ?: return
        groupId = group.id
        reloadDevices()
    }

    /** Selects the group [id]; false when the list holds no such group. */
    fun selectGroup(id: String): Boolean {
        val index = getGroupList().indexOfFirst { it.id == id }
        if (index < 0) return false
        onPageSelected(index)
        return true
    }

    fun addToQuickEntry(devices: List<DeviceForList>) = markQuickEntry(devices, true)

    fun removeFromQuickEntry(devices: List<DeviceForList>) = markQuickEntry(devices, false)

    /** Shows or hides the quick-entry pad of each device. */
    fun updateQuickEntryPad(devices: List<DeviceForList>, enabled: Boolean) {
        devices.forEach { it.setTag(TAG_QUICK_ENTRY_PAD, enabled) }
        setDisplayList(getDisplayList())
    }

    private fun markQuickEntry(devices: List<DeviceForList>, quickEntry: Boolean) {
        devices.forEach { it.setTag(TAG_QUICK_ENTRY, quickEntry) }
        setDisplayList(getDisplayList())
    }

    fun addFavorite(bean: LinkageSceneInHomeBean) = saveFavorite(bean, true)

    fun removeFavorite(bean: LinkageSceneInHomeBean) = saveFavorite(bean, false)

    /** Stores the home's scene list again with [bean] in or out of the favorites. */
    private fun saveFavorite(bean: LinkageSceneInHomeBean, favorite: Boolean) {
        val home = groupId.ifEmpty { DeviceListManagerProvider.getDeviceListManager().getCurrentHome() }
        val service = ServiceLocator.getLinkageListService()
        val scenes = service.getHomeLinkageScenes(home).map {
            if (it.id == bean.id) it.copy(isBelongToFavorite = favorite) else it
        }
        service.saveLinkageList(home, scenes)
    }

    fun setSceneQuickEntry(bean: LinkageSceneInHomeBean, enabled: Boolean) {
        if (enabled) sceneQuickEntries.add(bean.id) else sceneQuickEntries.remove(bean.id)
    }

    companion object {
        const val TAG_QUICK_ENTRY = "quick_entry"
        const val TAG_QUICK_ENTRY_PAD = "quick_entry_pad"
    }
}
