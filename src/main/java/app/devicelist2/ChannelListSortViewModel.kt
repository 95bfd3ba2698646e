/*
 * Loads the channels shown for one device into channelList and posts that device to
 * deviceLiveData. Callers set deviceId, channelIndex and optionally keyword, then call
 * loadChannels. With no keyword the device's own children are listed; otherwise the manager's
 * keyword search over that device's channels is used.
 */
package app.devicelist2

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

class ChannelListSortViewModel : BaseUiViewModel() {
    init {
        MethodTrace.enter(67777)
    }

    private var repository = DeviceListManagerProvider.getDeviceListManager()


    var deviceId: String = ""
        set(value) {
            MethodTrace.enter(67783)
            field = value
            MethodTrace.exit(67783)
        }
    var selectedIndex = -1
    var channelIndex = -1
    var keyword: String? = null
    var deviceLiveData: MutableLiveData<DeviceForList> = MutableLiveData()
    val channelList = ArrayList<ChannelForList>()

    init {
        MethodTrace.exit(67777)
    }

    fun loadChannels(){
        MethodTrace.enter(67815)
        // The list is cleared first, so each load replaces the previous result instead of
        // appending to it.
        channelList.clear()
        // The lookup passes -1 together with channelIndex. A null device leaves the list empty
        // when there is no keyword, and null is then posted.
        val deviceForList = DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(deviceId, -1, channelIndex)
        if (TextUtils.isEmpty(keyword)){
            deviceForList?.children?.let { channelList.addAll(it) }
        }else if (!TextUtils.isEmpty(keyword)){
            // If no device was found, the search runs with an empty cloud device ID.
            channelList.addAll(DeviceListManagerProvider.getDeviceListManager().getChannels(deviceForList?.cloudDeviceID ?: "",keyword?:""))
        }else {
            deviceForList?.children?.let { channelList.addAll(it) }
        }
        deviceLiveData.postValue(deviceForList)
        MethodTrace.exit(67815)
    }
}
