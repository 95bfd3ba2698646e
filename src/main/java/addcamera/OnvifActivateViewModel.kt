package addcamera

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.deviceadd.DeviceAddRepository
import app.deviceadd.IntListCallback
import app.deviceadd.LoadingListener
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.bean.BeanFromOnvifActivate
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceBatchActivateResultListActivity

/**
 * View model for activating cameras through ONVIF protocol.
 * 
 * It manages the UI state for device activation, including loading states, progress tracking,
 * and selection management.
 * 
 * The ViewModel coordinates device activation operations through the repository layer
 * and provides reactive UI state through LiveData properties.
 */
class OnvifActivateViewModel : BaseUiViewModel() {

    /** Current activate mode */
    var activateMode = -1
    
    /** List of cameras to be activated */
    var cameraList = arrayListOf<DeviceBeanFromOnvif>()
    
    /** List of activation results */
    var activateResults = arrayListOf<Int>()
    
    /** List of activate items with their states */
    val activateItems = arrayListOf<BeanFromOnvifActivate>()
    
    /** The device list the cameras are added to (the result screen's "extra_list_type"). */
    var listType = 0

    /** Host passed to the activation request */
    var host: String = ""
    
    /** Count of items whose activate result is 0 */
    var notActivatedCount = 0
    
    /** UI handler for delayed operations */
    private val uiHandler = Handler(Looper.getMainLooper())

    /** Loading state */
    val loadingState = MutableLiveData(false)
    
    /** Loading status values for different operations */
    private val loadingStatus = MutableLiveData<Int>()

    /** Items whose activate result is not 0 */
    private val activatedList = MutableLiveData<ArrayList<BeanFromOnvifActivate>>()
    
    /** Items whose activate result is 0 */
    private val unactivatedList = MutableLiveData<ArrayList<BeanFromOnvifActivate>>()
    
    /** Progress value for operations */
    private val progress = MutableLiveData<Int>()
    
    /** Step value for multi-step operations */
    val step = MutableLiveData<Int>()
    
    /** Select all status for list management */
    private val selectAllStatus = MutableLiveData(0)
    
    val message = MutableLiveData<Int>()

    /** Loading status source for activation operations */
    val loadingStatusSource: LiveData<Int>
        get() = loadingStatus

    val activatedListSource: LiveData<ArrayList<BeanFromOnvifActivate>>
        get() = activatedList

    val unactivatedListSource: LiveData<ArrayList<BeanFromOnvifActivate>>
        get() = unactivatedList

    val progressSource: LiveData<Int>
        get() = progress

    val selectAllStatusSource: LiveData<Int>
        get() = selectAllStatus

    /** Refresh the activation state lists */
    @SuppressLint("NewApi")
    fun refreshLists() {
        val activatedList = arrayListOf<BeanFromOnvifActivate>()
        val unactivatedList = arrayListOf<BeanFromOnvifActivate>()
        activatedList.clear()
        unactivatedList.clear()
        for (camera in cameraList) {
            // Each camera's result is looked up by its index in cameraList, so activateResults
            // must have at least as many entries as cameraList; indexOf returns the first match,
            // so a camera bean that appears twice reads the first slot both times.
            val activateStatus = this.activateResults[cameraList.indexOf(camera)]
            // Items are appended without clearing activateItems first, so calling this twice
            // duplicates every camera in both published lists.
            this.activateItems.add(BeanFromOnvifActivate(camera, true, activateStatus))
        }
        // Result 0 marks an item as not activated; every other value, including negative ones,
        // counts as activated.
        for (item in activateItems) {
            if (item.activate == 0) {
                unactivatedList.add(item)
            } else {
                activatedList.add(item)
            }
        }
        this.activatedList.postValue(activatedList)
        this.unactivatedList.postValue(unactivatedList)
        // After a refresh the select-all state is reported as 1, though the item beans are built
        // with their selection flag already passed as true.
        selectAllStatus.postValue(1)
    }

    /** Activate devices using the provided camera list */
    @SuppressLint("NewApi")
    fun activateDevices(cameraList: ArrayList<DeviceBeanFromOnvif>) {
        // The mode, host and the fixed arguments are handed to the repository unchanged; results
        // come back through the IntListCallback in cameraList order.
        DeviceAddRepository.changeCameraPasswords(
            cameraList, this.activateMode, 0, "admin", 80, "",
            this.host,
            object : LoadingListener {
                override fun onLoading() {
                    setLoadingStatus(0)
                }
            }, object : IntListCallback {
                override fun onResult(listData: ArrayList<Int>) {
                    activateItems.clear()
                    for (camera in cameraList) {
                        // listData is read by each camera's position in the list passed in, so the
                        // callback list must be at least as long as cameraList.
                        val activateStatus = listData[cameraList.indexOf(camera)]
                        this@OnvifActivateViewModel.activateItems.add(
                            BeanFromOnvifActivate(camera, true, activateStatus)
                        )
                    }
                    // activateItems is rebuilt from scratch above, so the lists published here
                    // reflect only this batch plus the unactivated items already held.
                    refreshActivateState()
                    // The loading status switches to 1 one second after the results arrive;
                    // onCleared drops this pending post if the view model goes away first.
                    uiHandler.postDelayed({ setLoadingStatus(1) }, 1000L)
                }
            }, DeviceBatchActivateResultListActivity.getTag()
        )
    }

    /** Toggle select all status for the lists */
    fun toggleSelectAll() {
        // Only the activated list is touched; unactivated items keep their selection flags
        // whichever way this toggles.
        if (selectAllStatus.value == 1) {
            activatedList.value?.let {
                for (item in it) {
                    item.selectedStatus = false
                }
            }
            setSelectAllStatus(0)
        } else {
            activatedList.value?.let {
                for (item in it) {
                    item.selectedStatus = true
                }
            }
            setSelectAllStatus(1)
        }
        // Every toggle ends by publishing step 3, whether it selected or cleared.
        setStep(3)
    }

    /** Set progress value */
    fun setProgress(state: Int) {
        this.progress.postValue(state)
    }

    /** Set loading status value */
    fun setLoadingStatus(state: Int) {
        this.loadingStatus.postValue(state)
    }

    /** Refresh activate state for UI updates */
    fun refreshActivateState() {
        val activatedList = arrayListOf<BeanFromOnvifActivate>()
        val unactivatedList = arrayListOf<BeanFromOnvifActivate>()
        activatedList.clear()
        unactivatedList.clear()
        // The previous unactivated list, minus cameras in this batch, is carried over and new failures
        // are appended, so repeated batches accumulate; the activated list is rebuilt from this batch alone.
        val batchCameras = activateItems.map { it.deviceBeanFromOnvif }
        unactivatedList.addAll((this.unactivatedList.value ?: ArrayList()).filter { it.deviceBeanFromOnvif !in batchCameras })
        notActivatedCount = 0
        for (item in activateItems) {
            if (item.activate == 0) {
                unactivatedList.add(item)
                notActivatedCount++
            } else {
                activatedList.add(item)
            }
        }
        // When every item is unactivated the count is reset to 0, so 0 means either none failed or
        // all failed; with 3 items all at 0 the count ends as 0, with 2 of 3 at 0 it stays 2.
        if (notActivatedCount == activateItems.size) {
            notActivatedCount = 0
        }
        this.activatedList.postValue(activatedList)
        this.unactivatedList.postValue(unactivatedList)
    }

    /** Set select all status value */
    fun setSelectAllStatus(state: Int) {
        this.selectAllStatus.postValue(state)
    }

    /** Set current step value */
    fun setStep(state: Int) {
        this.step.postValue(state)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the delayed loading-status post so it cannot fire on a cleared view model.
        uiHandler.removeCallbacksAndMessages(null)
    }
}
