/*
 * Holds the device list in LiveData for observers and passes a chosen subset to the device list
 * service. loadDeviceList queries the service and publishes the result, and selectDevices then
 * maps positions in that published list back to devices.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.res.ServiceLocator
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList

class DeviceListViewModel : BaseUiViewModel() {
    private val deviceListData = MutableLiveData<List<DeviceForList>>()

    val deviceListLiveData: LiveData<List<DeviceForList>>
        get() = deviceListData

    fun getDeviceList(): List<DeviceForList> {
        // Falls back to an empty list when nothing has been published yet.
        return deviceListData.value ?: arrayListOf()
    }

    fun selectDevices(list: List<Int>) {
        val selectedDevices = mutableListOf<DeviceForList>()
        for (i in list) {
            // Each entry must be a valid position in the current list, otherwise this throws.
            selectedDevices.add(getDeviceList()[i])
        }
        ServiceLocator.getDeviceListService().setSelectedDevices(selectedDevices)
    }

    fun loadDeviceList() {
        val list = ServiceLocator.getDeviceListService().queryDevices("")
        postDeviceList(list)
    }

    fun postDeviceList(value: List<DeviceForList>) {
        deviceListData.value = value
    }
}
