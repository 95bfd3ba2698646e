/*
 * Holds a device's disk list and refresh state for the disk format screen. loadDisks asks the
 * repository to refresh the device, turning onLoading and onFinish into HDInfoGetState posts; on
 * success loadDiskList reads the stored disks again, drops invalid ones and posts the rest
 * unchecked. Selection lives on the posted HDFormatInfo objects, and collectSelectedDisks appends
 * the checked ones to NvrAddResultStore. deviceId and listType must be set before loading and are
 * the only values saved to a Parcel.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback3.SimpleCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.deviceadd.DeviceAddRepository
import branebex.HDFormatInfo
import branebex.HDInfoGetState
import branebex.NvrAddResultStore

class BraneBexFormatHDViewModel : BaseUiViewModel, Parcelable {
    constructor()

    /**
     * Reads the long and then the int, the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) {
        deviceId = parcel.readLong()
        listType = parcel.readInt()
    }

    var deviceId: Long = -1
    var listType: Int = -1
    private val diskListData = MutableLiveData<ArrayList<HDFormatInfo>>()
    private val refreshStateData = MutableLiveData<HDInfoGetState>()
    val diskListLiveData: LiveData<ArrayList<HDFormatInfo>>
        get() = diskListData
    val refreshStateLiveData: LiveData<HDInfoGetState>
        get() = refreshStateData

    /**
     * The store is only appended to here, so each call adds the currently checked disks again.
     */
    fun collectSelectedDisks() {
        diskListData.value?.forEach {
            if (it.isSelected) NvrAddResultStore.selectedDisks.add(it.hdInfo)
        }
    }

    /**
     * Does nothing before any list is posted, and it posts no new value, so observers are not
     * told; the caller redraws on its own.
     */
    fun setDiskChecked(index: Int, isChecked: Boolean) {
        val diskList = diskListData.value
        diskList?.get(index)?.isSelected = isChecked
    }

    @SuppressLint("NewApi")
    fun loadDiskList() {
        val disks = ArrayList<HDFormatInfo>()
        val nvrDevice = DeviceAddRepository.getDeviceForAdd(deviceId, listType)
        val diskList = DeviceAddRepository.loadDeviceStorage(nvrDevice.cloudDeviceID, nvrDevice.channelID, listType)
        for (hdInfo in diskList) {
            // For example, three storage entries with one invalid give two rows, both unchecked.
            if (hdInfo.isStorageInvalid()) continue
            disks.add(HDFormatInfo(hdInfo, false))
        }
        // postValue lets this run off the main thread, and each call builds new objects, so
        // earlier selections are lost.
        diskListData.postValue(disks)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(deviceId)
        parcel.writeInt(listType)
    }

    override fun describeContents() = 0

    fun loadDisks() {
        DeviceAddRepository.loadDeviceCover(viewModelScope, deviceId, listType, object : SimpleCallback {
            override fun onFinish(error: Int) {
                // Error code 0 means success; any other code shows its network error message and
                // marks the load as failed.
                when (error) {
                    0 -> {
                        loadDiskList()
                        postRefreshState(loadSuccess = true)
                    }
                    else -> {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                        postRefreshState(loadFail = true)
                    }
                }
            }

            override fun onLoading() {
                postRefreshState(loading = true)
            }
        })
    }

    fun postRefreshState(loading: Boolean = false, loadSuccess: Boolean = false, loadFail: Boolean = false) {
        // The constructor takes loading, loadFail and loadSuccess in that order, which is not the
        // parameter order, and callers pass one named flag per call.
        val refreshState = HDInfoGetState(loading, loadFail, loadSuccess)
        refreshStateData.postValue(refreshState)
    }

    /**
     * Rebuilds the view model from a Parcel through the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<BraneBexFormatHDViewModel> {
        override fun createFromParcel(parcel: Parcel) = BraneBexFormatHDViewModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BraneBexFormatHDViewModel>(size)
    }
}
