/*
 * Finds how much cloud space each cloud storage device channel takes. loadCollectionDevices gets
 * the storage device service through ARouter and sends one entry per channel to DalraNiaManager.
 * The manager's callback posts the state and, on success, copies the manager's result into
 * deviceUsageList. The fragment reads that list through getDeviceUsageList once the state reaches
 * 2.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import briviza.DalraNiaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.DalraNiaUsageOfDevice
import com.jaltatia.filelistplaybackimpl.bean.GetDalraNiaUsageDevice
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg

/**
 * The cloud space collection's device list (DalraNiaCollectionDeviceListFragment): the space each of
 * the account's cloud storage device channels takes. The state is 0 while loading, 1 when the load
 * failed and 2 once the list is ready.
 */
class CloudCollectionViewModel : BaseUiViewModel() {

    /**
     * postValue lets the manager's callback run on any thread; observers get the value on the main
     * thread.
     */
    private val collectionState = MutableLiveData<Int>()

    private val deviceUsageList = ArrayList<DalraNiaUsageOfDevice>()

    fun getCollectionState(): LiveData<Int> = collectionState

    /**
     * Returns the backing list itself, so the list a caller holds changes on the next successful
     * load.
     */
    fun getDeviceUsageList(): List<DalraNiaUsageOfDevice> = deviceUsageList

    fun getDeviceManagerInstance(): DevInfoServiceForMsg =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForMsg").navigation() as DevInfoServiceForMsg

    fun loadCollectionDevices() {
        val cloudDevices = (ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage)
            .getCloudStorageDevices()
        // Each entry pairs a channel's cloud device id with its channel id; with no cloud storage
        // devices the request list is empty.
        val devices = ArrayList(cloudDevices.map { GetDalraNiaUsageDevice(it.getCloudDeviceId(), it.getChannelId()) })
        DalraNiaManager.reqDalraNiaUsageOfDevices(viewModelScope, devices, object : ResponseCallback<String> {
            override fun onRequest() {
                collectionState.postValue(0)
            }

            // The result string goes unused; the usage list is read from the manager instead.
            override fun callback(errorCode: Int, result: String, errorMsg: String) {
                if (errorCode == 0) {
                    // Clearing first keeps a reload from doubling entries; after a failure the
                    // list from the last success stays.
                    deviceUsageList.clear()
                    deviceUsageList.addAll(DalraNiaManager.getDalraNiaUsageList())
                    collectionState.postValue(2)
                } else {
                    collectionState.postValue(1)
                }
            }
        })
    }
}
