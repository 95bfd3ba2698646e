/*
 * Holds the state of a hard-disk format screen: device and channel ids, the disks to format, and
 * LiveData for the disk lists, the selection state and the format result. loadDisks copies the
 * given disks and sends their names to DeviceAddRepository.setStorageDisks. When that request
 * finishes, it reloads storage info into NvrAddResultStore, reclassifies it and posts the normal
 * and format-failed lists. setDeviceId and setChannelId should be called before loadDisks, because
 * both the request and the reload read those ids.
 */
package branebex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.callback.RequestListener
import app.deviceadd.DeviceAddRepository
import com.jaltatia.tpdeviceaddimplmodule.ui.branebex.BraneBexHDFormatResultActivity
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import tracelog.MethodTrace

class HDFormatViewModel : BaseUiViewModel() {
    /**
     * Both ids stay at -1 until set, and loadDisks uses whatever values are stored when it runs.
     */
    private var deviceId: Long = -1L
    private var channelId: Int = -1

    var disks: ArrayList<DeviceStorageInfo> = ArrayList<DeviceStorageInfo>()

    private val _hdFormatInfos = MutableLiveData<ArrayList<HDFormatInfo>>()
    val hdFormatInfos: LiveData<ArrayList<HDFormatInfo>> get() = _hdFormatInfos

    private val _selectedHdFormatInfos = MutableLiveData<ArrayList<HDFormatInfo>>()
    val selectedHdFormatInfos: LiveData<ArrayList<HDFormatInfo>> get() = _selectedHdFormatInfos

    /**
     * Starts as ResultFail, so observers see a failure until setFormatResult posts another value.
     */
    private val _formatResult = MutableLiveData<HDFormatResult>(HDFormatResult.ResultFail)
    val formatResult: LiveData<HDFormatResult> get() = _formatResult

    /**
     * Starts at SELECTED_NONE; toggleSelectAll switches between this and SELECTED_ALL.
     */
    private val _selectStatus = MutableLiveData<SelectionState>(SelectionState.SELECTED_NONE)
    val selectStatus: LiveData<SelectionState> get() = _selectStatus

    init {
        MethodTrace.enter(68356)
        MethodTrace.exit(68356)
    }

    fun getDeviceId(): Long = deviceId

    fun getChannelId(): Int = channelId

    fun toggleSelectAll() {
        MethodTrace.enter(68394)
        // Any state other than SELECTED_ALL, including a null value, moves to SELECTED_ALL; only
        // SELECTED_ALL moves back to SELECTED_NONE.
        if (selectStatus.value != SelectionState.SELECTED_ALL)
            setSelectStatus(SelectionState.SELECTED_ALL)
        else
            setSelectStatus(SelectionState.SELECTED_NONE)
        MethodTrace.exit(68394)
    }

    fun setDeviceId(deviceId: Long) {
        this.deviceId = deviceId
    }

    fun setChannelId(channelId: Int) {
        this.channelId = channelId
    }

    fun setSelectStatus(status: SelectionState) {
        MethodTrace.enter(68390)
        // postValue hands the value to the main thread later, so this can be called from any
        // thread, but selectStatus.value does not change at once.
        _selectStatus.postValue(status)
        MethodTrace.exit(68390)
    }

    fun setFormatResult(type: HDFormatResult) {
        MethodTrace.enter(68387)
        _formatResult.postValue(type)
        MethodTrace.exit(68387)
    }

    /**
     * Republishes the store's current lists without reclassifying them, unlike
     * reloadHdFormatInfos, which runs classifyDisks first.
     */
    fun refreshLiveData() {
        MethodTrace.enter(68380)
        _hdFormatInfos.postValue(NvrAddResultStore.normalDisks)
        _selectedHdFormatInfos.postValue(NvrAddResultStore.formatFailDisks)
        MethodTrace.exit(68380)
    }

    fun reloadHdFormatInfos() {
        MethodTrace.enter(68384)
        NvrAddResultStore.classifyDisks()
        _hdFormatInfos.postValue(NvrAddResultStore.normalDisks)
        _selectedHdFormatInfos.postValue(NvrAddResultStore.formatFailDisks)
        MethodTrace.exit(68384)
    }

    fun loadDisks(disks: ArrayList<DeviceStorageInfo>) {
        MethodTrace.enter(68407)
        // The new disks are copied into the existing list object, so anyone holding a reference to
        // disks sees the new contents.
        this.disks.clear()
        this.disks.addAll(disks)
        // Only the disk names go into the request.
        val ids = ArrayList<String>()
        for (diskInfo in this.disks) {
            ids.add(diskInfo.diskName)
        }
        DeviceAddRepository.setStorageDisks(deviceId, channelId, ids, object : RequestListener {
            override fun onRequest() {
                MethodTrace.enter(68332)
                // Loading is shown while the request runs, and onFinish dismisses it.
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(68332)
            }

            override fun onProgress(progress: Int) {

            }

            // Runs for every error code, success or not. It refreshes storageInfos for the
            // device's cloud id and channel, dismisses loading and reclassifies the disks.
            override fun onFinish(error: Int) {
                MethodTrace.enter(68338)
                val deviceForAdd = DeviceAddRepository.getDeviceForAdd(deviceId, channelId)
                // Clearing before addAll replaces the stored storage info rather than appending to
                // it.
                NvrAddResultStore.storageInfos.clear()
                NvrAddResultStore.storageInfos.addAll(
                    DeviceAddRepository.loadDeviceStorage(
                        deviceForAdd.cloudDeviceID,
                        channelId,
                        deviceForAdd.channelID
                    )
                )
                updateBaseUIState(dismissLoading = true)
                reloadHdFormatInfos()
                MethodTrace.exit(68338)
            }

        }, BraneBexHDFormatResultActivity.getTag())
        MethodTrace.exit(68407)

    }

}
