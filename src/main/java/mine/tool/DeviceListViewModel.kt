package mine.tool

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.mine.MineManagerImpl
import app.res2.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.SecurityVerifyType
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * ViewModel for managing the device list.
 */
class DeviceListViewModel : BaseUiViewModel() {

    companion object

    // ===================================================================
    // LiveData
    // ===================================================================

    private val _deviceList = MutableLiveData<List<DeviceForList>>()

    /** Current device list */
    val deviceList: LiveData<List<DeviceForList>>
        get() = _deviceList

    private val _refreshState = MutableLiveData<MineToolUnbindDeviceUIModel>()

    /**
     * LiveData for refresh state.
     */
    val refreshState: LiveData<MineToolUnbindDeviceUIModel>
        get() = _refreshState

    /** Whether the list is empty (controls empty view visibility) */
    var isEmpty = ObservableField(false)

    /** Whether all items are selected */
    var isAllSelected = ObservableField(false)

    /** Current sort mode */
    var sortMode = MutableLiveData(0)

    // ===================================================================
    // Internal state
    // ===================================================================

    /** Device ID for single-device delete */
    var deviceId = ""

    /**
     * Whether the current operation targets a single device (true) or batch (false).
     * Used by [deleteCurrent] to decide single delete vs batch delete.
     */
    var isSingleDevice = true

    // ===================================================================
    // High-level UX operations
    // ===================================================================

    /**
     * Delete the device(s): single or batch based on [isSingleDevice].
     * Use this in the confirm path of a verification dialog when you need
     * to decide single vs batch internally.
     */
    fun deleteCurrent() {
        // Dispatch depends on isSingleDevice and deviceId being set by the caller beforehand; with
        // isSingleDevice true and deviceId still "", deleteDeviceById is called with an empty ID.
        MethodTrace.enter(31560)
        if (isSingleDevice) {
            deleteDeviceById(deviceId)
        } else {
            deleteSelectedDevices()
        }
        MethodTrace.exit(31560)
    }

    fun toggleSelectAll() {
        MethodTrace.enter(31478)
        // Leaving select-all mode resets sort mode to 0 and reloads from the service, so the list
        // is rebuilt before the flag flips.
        if (isAllSelected.get() == true) {
            sortMode.value = 0
            loadDevices()
        }
        // Flips the flag; a null value compares unequal to false, so null becomes false here.
        isAllSelected.set(isAllSelected.get() == false)
        postRefreshState(
            updateTitleRightTv = true,
            updateListData = true,
            showBottomTabLayout = isAllSelected.get() == true
        )
        MethodTrace.exit(31478)
    }

    /**
     * Public refresh used by external triggers.
     * Rebuilds device list and updates empty state.
     */
    fun refresh() {
        MethodTrace.enter(31519)
        // Loading is dismissed before the rebuild; reload runs synchronously, so the posted state
        // reflects the fresh list.
        updateBaseUIState(null, true, null, null)
        // Rebuild device list
        reload()
        // Update empty state and sync UI
        postRefreshState(
            updateListData = true,
            onModifyListSuccess = true,
            showBottomTabLayout = isAllSelected.get() == true
        )
        MethodTrace.exit(31519)
    }

    fun reload() {
        MethodTrace.enter(31442)
        loadDevices()

        // Must follow loadDevices, since the empty check reads the list value just written there.
        updateEmptyState()
        MethodTrace.exit(31442)
    }

    fun updateEmptyState() {
        MethodTrace.enter(31437)
        // A null list gives null here, which the elvis on the next line turns into "not empty", so
        // the empty view stays hidden until a list has been loaded.
        val isCurrentListEmpty = deviceList.value?.size == 0
        isEmpty.set(isCurrentListEmpty ?: false)
        // An empty list cannot stay in select-all mode, so the flag is cleared.
        if (isEmpty.get() == true) {
            isAllSelected.set(false)
        }
        postRefreshState(updateTitleRightTv = true)
        MethodTrace.exit(31437)
    }

    // ===================================================================
    // Verification-based delete
    // ===================================================================

    fun verifyAndDeleteDevice(fragment: CommonBaseFragment<*>, tag: String) {
        MethodTrace.enter(31553)
        // Shows loading while the verification status request is in flight; the callback dismisses
        // it before branching.
        updateBaseUIState("", false, null, null)
        ServiceLocator.accountService.requestVerifyStatus(viewModelScope, fragment.requireContext()) { ret, response ->
            MethodTrace.enter(31209)

            val verifyStatus = response?.hasVerified == true

            updateBaseUIState(null, true, null, null)

            // ret 0 means the status request succeeded; any other code is shown as an error
            // message and nothing is deleted.
            if (ret == 0) {
                // Delete directly only when the request succeeded and the status is already verified
                if (verifyStatus) {
                    deleteCurrent()
                } else {
                    // When not yet verified, the bind flow is shown with the DELETE type instead
                    // of deleting; the tag lets the caller match the result.
                    ServiceLocator.accountService.showBindFragment(viewModelScope, fragment, SecurityVerifyType.DELETE, tag)
                }
            } else {
                updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(ret ?: -1), null)
            }
            MethodTrace.exit(31209)
        }
        MethodTrace.exit(31553)
    }

    // ===================================================================
    // Sort operations
    // ===================================================================

    /**
     * Toggle sort mode between 0 and 1.
     */
    fun toggleSortMode() {
        MethodTrace.enter(31460)
        // Any value other than 1, including null, switches to 1. Every device's mask follows, not
        // only the rows bound on screen.
        val mode = if (sortMode.value == 1) 0 else 1
        sortMode.value = mode
        deviceList.value?.forEach { it.setSelectedMask(mode) }
        postRefreshState(updateListData = true, showBottomTabLayout = isAllSelected.get() == true)
        MethodTrace.exit(31460)
    }

    // ===================================================================
    // Multi-select operations
    // ===================================================================

    /**
     * Sets the sort mode.
     */
    fun setSortMode(m: Int) {
        MethodTrace.enter(31483)
        sortMode.value = m
        MethodTrace.exit(31483)
    }

    /**
     * Batch delete: collect all selected items' cloudDeviceIDs and call the delete API.
     */
    fun deleteSelectedDevices() {
        MethodTrace.enter(31500)
        // Only items whose selected mask equals exactly 1 are collected; with a null list the
        // request is still sent with an empty ID list.
        val selectedIds = ArrayList<String>()
        deviceList.value?.let { currentList ->
            for (i in currentList.indices) {
                if (currentList[i].selectedMask == 1) {
                    selectedIds.add(currentList[i].cloudDeviceID)
                }
            }
        }
        MineManagerImpl.requestDeviceListDetail(selectedIds, 0, object : LoadCallback {
            override fun onLoading() {
                MethodTrace.enter(31220)
                updateBaseUIState("", false, null, null)
                MethodTrace.exit(31220)
            }

            override fun onFinish(errCode: Int) {
                MethodTrace.enter(31320)
                // On success the selection is cleared and refresh rebuilds the list; on failure the
                // list is left as is and only the error is shown.
                if (errCode == 0) {
                    sortMode.value = 0
                    refresh()
                } else {
                    updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(errCode), null)
                }
                MethodTrace.exit(31320)
            }
        })
        MethodTrace.exit(31500)
    }

    // ===================================================================
    // Helpers
    // ===================================================================

    /**
     * Delete the device with the given devID.
     */
    fun deleteDeviceById(deviceID: String) {
        MethodTrace.enter(31509)
        MineManagerImpl.requestDeviceDetail(deviceID, 0, object : LoadCallback {
            override fun onLoading() {
                MethodTrace.enter(31331)
                updateBaseUIState("", false, null, null)
                MethodTrace.exit(31331)
            }

            override fun onFinish(errCode: Int) {
                MethodTrace.enter(31344)
                // Unlike batch delete, a failed single delete also reloads the list and re-posts
                // the list state.
                if (errCode == 0) {
                    refresh()
                } else {
                    updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(errCode), null)
                    // Reload list and update UI
                    loadDevices()
                    postRefreshState(updateListData = true, showBottomTabLayout = isAllSelected.get() == true)
                }
                MethodTrace.exit(31344)
            }
        })
        MethodTrace.exit(31509)
    }

    /**
     * Load device list from [DeviceListService], filtering out other devices, smart relays and smart light groups.
     */
    fun loadDevices() {
        MethodTrace.enter(31426)
        // The service is resolved through ARouter on every call; the cast throws if the path
        // yields no DeviceListService.
        val deviceListService = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        val tempList = deviceListService.getDevicesByType(0).orEmpty().toMutableList()
        // Three sequential filters drop "others", smart relays and smart light groups; order does
        // not affect the result.
        val filteredList = tempList.filter { device ->
            !device.isOthers
        }.filter { device ->
            !device.isSmartRelay
        }.filter { device ->
            !device.isSmartLightGroup
        }
        // Uses setValue, so this must run on the main thread.
        _deviceList.value = filteredList
        MethodTrace.exit(31426)
    }

    fun postRefreshState(
        updateTitleRightTv: Boolean = false, updateListData: Boolean = false,
        onModifyListSuccess: Boolean = false, showBottomTabLayout: Boolean = false
    ) {
        MethodTrace.enter(31528)
        // Each call replaces the whole state; flags not passed default to false rather than
        // keeping earlier values.
        _refreshState.value =
            MineToolUnbindDeviceUIModel(updateTitleRightTv, updateListData, onModifyListSuccess, showBottomTabLayout)
        MethodTrace.exit(31528)
    }
}
