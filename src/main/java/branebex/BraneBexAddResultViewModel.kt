/*
 * Exposes the camera-add outcome to the UI as LiveData. updateResults copies the success and
 * failure lists out of NvrAddResultStore and derives an overall result; reAddDevices merges
 * re-added cameras into the store and then refreshes. A select-all toggle tracks selection state.
 * Each public LiveData reads its private mutable twin, and the setters assign .value, so they must
 * run on the main thread.
 */
package branebex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRDiscoverCameraBean
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean

class BraneBexAddResultViewModel : BaseUiViewModel() {
    var selectedNvrId: Long = -1
    var selectedChannelNo: Int = -1
    private val _failedCameras: MutableLiveData<ArrayList<CameraAddResult>?> = MutableLiveData()
    val failedCameras: LiveData<ArrayList<CameraAddResult>?>
        get() = _failedCameras
    private val _successCameras: MutableLiveData<ArrayList<NVRDiscoverCameraBean>?> = MutableLiveData()
    val successCameras: LiveData<ArrayList<NVRDiscoverCameraBean>?>
        get() = _successCameras
    /**
     * Starts as ResultFail and stays there until updateResults or setAddResult runs.
     */
    private val _addResult: MutableLiveData<HDFormatResult> = MutableLiveData(HDFormatResult.ResultFail)
    val addResult: LiveData<HDFormatResult>
        get() = _addResult
    private val _selectStatus: MutableLiveData<SelectionState> = MutableLiveData(SelectionState.SELECTED_NONE)
    val selectStatus: LiveData<SelectionState>
        get() = _selectStatus

    /**
     * Any value other than SELECTED_ALL, null included, switches to SELECTED_ALL; only
     * SELECTED_ALL switches back to SELECTED_NONE.
     */
    fun toggleSelectAll() {
        if (_selectStatus.value != SelectionState.SELECTED_ALL) {
            setSelectStatus(SelectionState.SELECTED_ALL)
        } else {
            setSelectStatus(SelectionState.SELECTED_NONE)
        }
    }

    fun setSelectStatus(status: SelectionState) {
        _selectStatus.value = status
    }

    fun setAddResult(type: HDFormatResult) {
        _addResult.value = type
    }

    fun updateResults() {
        // The store's own list objects are handed to observers, not copies.
        _successCameras.value = NvrAddResultStore.addedCameras
        _failedCameras.value = NvrAddResultStore.failedCameras
        // Success needs no failures and at least one added camera. For example, 0 failed and 2
        // added gives ResultSuccess, while 0 failed and 0 added, or any failure, gives ResultFail.
        if (NvrAddResultStore.failedCameras.isEmpty() && !NvrAddResultStore.addedCameras.isEmpty()) {
            setAddResult(HDFormatResult.ResultSuccess)
        } else {
            setAddResult(HDFormatResult.ResultFail)
        }
    }

    fun reAddDevices(reAddDevs: ArrayList<CameraDisplayProbeDeviceBean>) {
        // The store is merged first so that updateResults reads the merged lists.
        NvrAddResultStore.mergeReAddDevices(reAddDevs)
        updateResults()
    }
}
