/*
 * Searches the network for ONVIF devices and exposes the ones that can be activated as LiveData,
 * together with selection state and load state. startDiscover registers a listener with
 * DeviceAddRepository using discoverType. Found devices pass through filterActivatable and then
 * sortDevices, and are wrapped as unselected before being posted. toggleSelectAll switches every
 * wrapped device between selected and not selected and records the choice in the select-all state.
 * The load state carries one of the four companion constants, and every update goes through
 * postValue.
 */
package addcamera

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.deviceadd.DeviceAddRepository
import app.deviceadd.OnvifDeviceListener
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.bean.BeanFromOnvifDiscover
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceListActivateActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import java.util.Collections

/**
 * ONVIF设备搜索ViewModel
 */
open class OnvifDiscoverViewModel :BaseUiViewModel(){
    /**
     * Set this before calling startDiscover; it is passed to the repository unchanged.
     */
    var discoverType :Int = -1
    private val discoveredDevices = MutableLiveData<ArrayList<BeanFromOnvifDiscover>>()
    private val selectAllState = MutableLiveData(0)
    private val loadState = MutableLiveData<Int>()

    companion object{
        const val DISCOVER_LOADING = 0
        const val DISCOVER_SUCCESS = 1
        const val DISCOVER_FAIL = 2
        // Not a discovery result: it is posted after toggleSelectAll so that observers refresh the
        // selection.
        const val SELECT_DEVICE = 3
    }

    init {
        MethodTrace.begin(55979)
        MethodTrace.end(55979)
    }

    @SuppressLint("NewApi")
    fun startDiscover() {
        MethodTrace.begin(56017)
        DeviceAddRepository.registerDeviceCallback(discoverType,object : OnvifDeviceListener {
            override fun onStart() {
                MethodTrace.begin(55806)
                setLoadState(DISCOVER_LOADING)
                MethodTrace.end(55806)
            }

            override fun onError(code: Int) {
                MethodTrace.begin(55814)
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                setLoadState(DISCOVER_FAIL)
                MethodTrace.end(55814)
            }

            override fun onDevicesFound(devs: java.util.ArrayList<DeviceBeanFromOnvif>) {
                MethodTrace.begin(55965)
                // An empty list after filtering counts as a failure below, even when the search
                // did find devices.
                val availableList = filterActivatable(devs)
                val sorted = sortDevices(availableList)
                val result = arrayListOf<BeanFromOnvifDiscover>()
                sorted.forEach {
                    result.add(BeanFromOnvifDiscover(it,false))
                }
                discoveredDevices.postValue(result)
                // This reads the list just built, not the LiveData value, which may still be the
                // earlier list until the post is delivered.
                setLoadState(result.isEmpty().let { if(it)DISCOVER_FAIL else DISCOVER_SUCCESS })
                MethodTrace.end(55965)
            }

        }, DeviceListActivateActivity.REQ_TAG)
        MethodTrace.end(56017)
    }

    /**
     * Keeps a device only when its type is 0 and its activateType is 1. For example, from a type
     * 0/activate 1 device and a type 1/activate 1 device, only the first is kept. Returns a new
     * list and leaves the input unchanged.
     */
    fun filterActivatable(devices: java.util.ArrayList<DeviceBeanFromOnvif>): java.util.ArrayList<DeviceBeanFromOnvif> {
        MethodTrace.begin(56028)
        val availableList = ArrayList<DeviceBeanFromOnvif>()
        devices.forEach{
            if(it.type==0&&it.activateType ==1)availableList.add(it)
        }
        MethodTrace.end(56028)
        return availableList
    }

    fun getDiscoveredDevicesLiveData(): LiveData<ArrayList<BeanFromOnvifDiscover>> = discoveredDevices

    fun getSelectAllStateLiveData(): LiveData<Int> = selectAllState

    fun getLoadStateLiveData(): LiveData<Int> = loadState

    fun toggleSelectAll(){
        MethodTrace.begin(56014)
        val selectAll = selectAllState.value
        // A null value counts as not all selected, so the first call selects all.
        if (selectAll==null||selectAll!=1){//全选
            // Changes the wrapped items in place without posting the list again.
            discoveredDevices.value?.forEach {
                it.selectedStatus = true
            }

            setSelectAllState(1)
        }else{//取消全选
            discoveredDevices.value?.forEach {
                it.selectedStatus = false
            }
            setSelectAllState(0)
        }

        setLoadState(SELECT_DEVICE)
        MethodTrace.end(56014)

    }

    fun sortDevices(devices : ArrayList<DeviceBeanFromOnvif>) : ArrayList<DeviceBeanFromOnvif>{
        MethodTrace.begin(56019)
        // Sorts the given list in place by the devices' natural ordering, so the returned list is
        // the same object as the argument.
        Collections.sort(devices)
        MethodTrace.end(56019)
        return devices
    }

    fun setSelectAllState(index :Int){
        MethodTrace.begin(55985)
        selectAllState.postValue(index)
        MethodTrace.end(55985)
    }

    fun setLoadState(index :Int){
        MethodTrace.begin(56015)
        loadState.postValue(index)
        MethodTrace.end(56015)
    }

}
