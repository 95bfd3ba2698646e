/*
 * Builds the list of devices and channels a user can pick for a batch password change, and tracks
 * which are selected. loadSelectableDevices filters the device service's list and adds NVRs, their
 * active channels and IPCs through addDeviceIfNotPresent, which turns each into a bean via
 * buildSelectDeviceBean. It then hands the list to verifyInvalidDevices, which checks each entry's
 * password state in a coroutine, drops the entries it flags, and only then publishes devices and
 * clears loading. toggleSelectAll later flips the selection on the published list and updates
 * selectAllState with it.
 */
package app.devicelist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.constants.PlayEntranceType
import app.resources.ResourceIds
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.bean.BatchModifyPwdSelectDeviceBean
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.tplibcomm.app.BaseApplication
import devicelist.ServiceLocator
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace

class BatchModifyPwdSelectDeviceViewModel : BaseUiViewModel() {
    /**
     * Holds the filtered list. It is set once by verifyInvalidDevices and again by each
     * toggleSelectAll, which re-posts the same list instance after changing selectStatus.
     */
    val devices = MutableLiveData<ArrayList<BatchModifyPwdSelectDeviceBean>>()
    /**
     * Holds one of the SELECT_ALL_STATE_ constants and starts at NORMAL.
     */
    val selectAllState = MutableLiveData(SELECT_ALL_STATE_NORMAL)
    val loading = MutableLiveData<Boolean>()

    init {
        MethodTrace.enter(44770)
        MethodTrace.exit(44770)
    }

    /**
     * Appends the bean for device, or for channel under device, and returns true. It returns false
     * if an entry with the same device and channel IDs is already there. In the match, a channel's
     * own deviceId and channel ID take precedence over the device's.
     */
    fun addDeviceIfNotPresent(inputDevices: ArrayList<BatchModifyPwdSelectDeviceBean>, device: DeviceForList, channel: ChannelForList? = null): Boolean {
        MethodTrace.enter(44871)
        val selectDeviceBean = buildSelectDeviceBean(device, channel)
        // Non-channel entries with listType 0 skip the duplicate check and are always appended.
        if (device.listType == 0 && channel == null) {
            inputDevices.add(selectDeviceBean)
            MethodTrace.exit(44871)
            return true
        }
        // Elvis binds tighter than ==, so each side is compared against the channel's value, or
        // the device's own value for a plain device. Example: calling twice with the same NVR and
        // channel appends once and returns false the second time.
        if (inputDevices.find {
                    it.modifyPwdDeviceBean.deviceID == channel?.deviceId ?: device.deviceID && it.modifyPwdDeviceBean.channelID == channel?.getChannelID()
                            ?: device.channelID
                } == null) {
            inputDevices.add(selectDeviceBean)
            MethodTrace.exit(44871)
            return true
        }
        MethodTrace.exit(44871)
        return false
    }

    /**
     * Maps a device, or one of its channels, to an unselected bean. Each per-item field takes the
     * channel's value when a channel is given and the device's value otherwise.
     */
    fun buildSelectDeviceBean(device: DeviceForList, channel: ChannelForList?): BatchModifyPwdSelectDeviceBean {
        MethodTrace.enter(44931)
        val listType = device.listType
        // listType 0 uses the cloud device ID; any other listType uses the MAC in its place.
        val cloudDeviceID = if (listType == 0) device.cloudDeviceID else device.mac
        val deviceID = device.deviceID
        // Only channels get a suffix, which is the parent's alias put through the format resource.
        // A plain device, or a channel whose parent has no alias, gets an empty suffix.
        val suffix = channel?.let {
            val parentAlias = device.alias ?: ""
            if (parentAlias.isNotEmpty()) BaseApplication.appContext.getString(ResourceIds.parentDeviceNameFormat, parentAlias) else parentAlias
        } ?: ""
        val channelID = channel?.getChannelID() ?: device.channelID
        val deviceName = channel?.getAlias() ?: device.alias
        val ip = channel?.getIP() ?: device.ip
        val playerHeightWidthRatio = channel?.getPlayerHeightWidthRatio() ?: device.playerHeightWidthRatio
        val isChannel = channel != null
        val isOnline = channel?.isOnline() ?: device.isOnline
        // Only a listType 0 device without a channel that supports verification is flagged, so
        // channels never carry this flag.
        val isIPC = channel == null && device.isSupportVerificationChangePwd && listType == 0

        val modifyPwdDeviceBean = ModifyPwdDeviceBean(
                cloudDeviceID,
                deviceID,
                channelID,
                listType,
                deviceName,
                suffix,
                ip,
                playerHeightWidthRatio,
                isChannel,
                isOnline,
                isSupportVerificationChangePwd = isIPC
        )
        return BatchModifyPwdSelectDeviceBean(modifyPwdDeviceBean, false).apply {
            MethodTrace.exit(44931)
        }
    }

    fun getDevices(): LiveData<ArrayList<BatchModifyPwdSelectDeviceBean>> {
        return devices
    }

    fun getSelectAllState(): LiveData<Int> {
        return selectAllState
    }

    /**
     * Must run on the main thread because it sets LiveData values directly. loading stays true
     * until the coroutine started in verifyInvalidDevices finishes.
     */
    fun loadSelectableDevices() {
        MethodTrace.enter(44831)
        loading.value = true
        val selectableDevices = arrayListOf<BatchModifyPwdSelectDeviceBean>()
        // Sorts ascending by listType. sortedWith is stable, so devices with equal listType keep
        // the service's order.
        ServiceLocator.getDeviceListService()
                .getDevicesByIds(PlayEntranceType.Mine, 0, 1)
                .sortedWith(DeviceListTypeComparator())
                .forEach { device ->
                    if ((!device.isSupportLowPower && !device.isSupportShadow)) {
                        if (!device.isShareFromOthers && !device.isDepositFromOthers) {
                            if (device.isNVR) {
                                val added = addDeviceIfNotPresent(selectableDevices, device)
                                // Channels are added only when the NVR itself was newly added,
                                // only for strict NVRs, and only for active channels. A repeated
                                // NVR therefore does not add its channels twice.
                                if (added && device.isStrictNVRDevice) {
                                    device.channelList.forEach { channel ->
                                        if (channel.isActive()) {
                                            addDeviceIfNotPresent(selectableDevices, device, channel)
                                        }
                                    }
                                }
                            } else if (device.isIPC) {
                                addDeviceIfNotPresent(selectableDevices, device)
                            }
                        }
                    }
                }
        verifyInvalidDevices(selectableDevices)
        MethodTrace.exit(44831)
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    /**
     * Entries flagged here are left out of the published list; the input list itself is not
     * modified.
     */
    fun verifyInvalidDevices(inputDevices: ArrayList<BatchModifyPwdSelectDeviceBean>) {
        MethodTrace.enter(44890)
        val invalidDevices = mutableSetOf<BatchModifyPwdSelectDeviceBean>()
        viewModelScope.launch {
            supervisorScope {
                inputDevices.forEach { item ->
                    val modifyPwdDeviceBean = item.modifyPwdDeviceBean
                    // Channels are judged from the setting service's device. A channel found
                    // without a password is dropped, while a channel that cannot be found is kept.
                    if (modifyPwdDeviceBean.isChannel) {
                        val channels = ServiceLocator.getDeviceSettingService()
                                .devGetDeviceForSetting(modifyPwdDeviceBean.cloudDeviceID, -1, modifyPwdDeviceBean.listType)
                        val channelBean = channels?.getChannelBeanByID(modifyPwdDeviceBean.channelID)
                        if (channelBean != null && !channelBean.isHasPwd()) {
                            invalidDevices.add(item)
                        }
                    } else {
                        // Non-channel entries are checked with an empty password. `this` is the
                        // supervisorScope, so any coroutine the service starts in it is awaited
                        // before the list is published.
                        ServiceLocator.getDeviceSettingService().devReqCheckPassword(this,
                                modifyPwdDeviceBean.cloudDeviceID,
                                modifyPwdDeviceBean.channelID,
                                modifyPwdDeviceBean.listType,
                                "",
                                false,
                                object : LoadCallback {
                                    override fun onLoading() {
                                    }

                                    override fun onFinish(errorCode: Int) {
                                        MethodTrace.enter(44593)
                                        // Error code 0 and the two listed codes mark the entry
                                        // invalid; any other code keeps it.
                                        if (errorCode == -40407 || errorCode == -40209 || errorCode == 0) {
                                            invalidDevices.add(item)
                                        }
                                        MethodTrace.exit(44593)
                                    }

                                })
                    }
                }
            }
            // Runs only after supervisorScope returns. Removal uses element equality, so any input
            // entry equal to a flagged one is dropped.
            loading.value = false
            devices.value = ArrayList(inputDevices - invalidDevices)
        }
        MethodTrace.exit(44890)
    }

    /**
     * Selecting marks only online devices and leaves offline ones unchanged, while deselecting
     * clears every device. Example: with two online devices and one offline, selecting sets two
     * flags and the state still becomes SELECTED.
     */
    fun toggleSelectAll() {
        MethodTrace.enter(44992)
        val allDevices = devices.value
        val oldState = selectAllState.value
        val isSelected = oldState == SELECT_ALL_STATE_SELECTED
        if (!isSelected) {
            allDevices?.filter {
                it.modifyPwdDeviceBean.isOnline
            }?.forEach {
                it.selectStatus = true
            }
            setSelectAllState(SELECT_ALL_STATE_SELECTED)
        } else {
            allDevices?.forEach {
                it.selectStatus = false
            }
            setSelectAllState(SELECT_ALL_STATE_NORMAL)
        }
        // Re-assigning the same list makes LiveData notify observers of the changed flags. Nothing
        // is posted when no list has been loaded, though the state still changes.
        if (allDevices != null) {
            devices.value = allDevices
        }
        MethodTrace.exit(44992)
    }

    fun setSelectAllState(newState: Int) {
        MethodTrace.enter(44938)
        selectAllState.value = newState
        MethodTrace.exit(44938)
    }

    /**
     * Orders devices by ascending listType, for example listType 0 before listType 1.
     */
    class DeviceListTypeComparator : Comparator<DeviceForList> {
        override fun compare(d1: DeviceForList, d2: DeviceForList): Int {
            MethodTrace.enter(44576)
            return compareValues(d1.listType, d2.listType).apply {
                MethodTrace.exit(44576)
            }
        }
    }

    companion object {
        const val SELECT_ALL_STATE_NORMAL = 0
        const val SELECT_ALL_STATE_SELECTED = 1

        init {
            MethodTrace.enter(45011)
            MethodTrace.exit(45011)
        }
    }
}
