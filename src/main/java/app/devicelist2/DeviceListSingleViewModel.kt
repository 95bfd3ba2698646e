/*
 * Holds the state of one device-list page as LiveData for the page to observe: the device list,
 * the linkage scene list and a refreshing flag, alongside a plain group field. Subclasses supply
 * the loading and refreshing through the abstract methods, and the setters publish what they
 * produce. Each list result is a Pair whose second element is passed through unchanged with the
 * list. setLoading and setGroupRefreshing feed the same flag, and each change is logged.
 */
package app.devicelist2

import androidx.lifecycle.MutableLiveData
import app.base.AbstractUiViewModel
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean

abstract class DeviceListSingleViewModel: AbstractUiViewModel() {

    /**
     * Group this page shows; null until setGroup is called, and not observable.
     */
    private var mGroup: GroupBean? = null

    private val mDeviceList = MutableLiveData<Pair<List<DeviceForList>, Any?>>()
    private val mLinkageList = MutableLiveData<Pair<List<LinkageSceneInHomeBean>, Any?>>()
    private val mGroupRefreshing = MutableLiveData<Boolean>()
    private val mSingleDevice = MutableLiveData<DeviceForList>()

    fun getDeviceListResult(): Pair<List<DeviceForList>, Any?> {
        // Before any value is set, this returns an empty list with a null second element, never
        // null.
        return mDeviceList.value ?: Pair(mutableListOf(), null)
    }

    fun getDeviceListResultLiveData(): MutableLiveData<Pair<List<DeviceForList>, Any?>> {
        return mDeviceList
    }

    fun getGroup(): GroupBean? {
        return mGroup
    }

    fun getLinkageSceneResult(): Pair<List<LinkageSceneInHomeBean>, Any?> {
        // Same fallback as getDeviceListResult: an empty list and null until a scene result is
        // set.
        return mLinkageList.value ?: Pair(mutableListOf(), null)
    }

    fun getLinkageSceneResultLiveData(): MutableLiveData<Pair<List<LinkageSceneInHomeBean>, Any?>> {
        return mLinkageList
    }

    fun getGroupRefreshingLiveData(): MutableLiveData<Boolean> {
        return mGroupRefreshing
    }

    fun setDeviceListResult(value: Pair<List<DeviceForList>, Any?>) {
        // Uses LiveData.setValue, so it must be called on the main thread; the same holds for the
        // other setters here that write LiveData.
        mDeviceList.value = value
    }

    fun setGroup(group: GroupBean?) {
        this.mGroup = group
    }

    fun setGroupRefreshing(isRefreshing: Boolean) {
        TPLog.d(TAG, "DeviceListSingleContract.AbViewModel set isGroupRefreshing $isRefreshing")
        this.mGroupRefreshing.value = isRefreshing
    }

    /** The pager's loading state for this page's group. */
    fun setLoading(isLoading: Boolean) {
        setGroupRefreshing(isLoading)
    }

    fun setLinkageSceneResult(value: Pair<List<LinkageSceneInHomeBean>, Any?>) {
        this.mLinkageList.value = value
    }

    abstract fun refreshDevices()

    abstract fun reloadGroupList()

    abstract fun getSortOptions(): List<IPCAppBaseConstants.VirtualGroupType>

    abstract fun loadDeviceList(): List<DeviceForList>?

    abstract fun loadLinkageScenes(): List<LinkageSceneInHomeBean>?

    companion object {
        private const val TAG = "DeviceList"
    }
}
