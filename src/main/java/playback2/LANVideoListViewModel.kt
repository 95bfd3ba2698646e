/*
 * Searches a device's recorded playback videos over a time window and publishes the results
 * through LiveData. reqInquireMediaList runs the search on the IO dispatcher, trims the results
 * with filterItemsByTimeRange, splits them into the two type lists with classifyItems, then posts
 * the filtered list; failures post the result code instead. Device timeline details come from a
 * service looked up through ARouter on first use. typeOneItems and typeTwoItems are shared lists
 * that every classify call rebuilds.
 */
package playback2

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.channel.PlaybackSearchUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace

open class LANVideoListViewModel : BaseUiViewModel() {
    /**
     * Resolved by route path on first access; the cast throws if the route does not yield this
     * service type.
     */
    private val deviceInfoService by lazy {
        ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
    }

    private val videoItems = MutableLiveData<ArrayList<PlaybackSearchVideoItemInfo>>()
    /**
     * Both getters return the same backing LiveData; the mutable one lets callers post values
     * directly.
     */
    val videoItemsLiveData: LiveData<ArrayList<PlaybackSearchVideoItemInfo>>
        get() {
            return videoItems
        }
    val mutableVideoItems: MutableLiveData<ArrayList<PlaybackSearchVideoItemInfo>>
        get() {
            return videoItems
        }
    /**
     * Receives -1 when no channel is given, otherwise the failing search result code.
     */
    val errorCodeLiveData = MutableLiveData<Int>()
    val typeOneItems = ArrayList<PlaybackSearchVideoItemInfo>()
    val typeTwoItems = ArrayList<PlaybackSearchVideoItemInfo>()

    init {
        MethodTrace.enter(58192)
        MethodTrace.exit(58192)
    }

    /**
     * Synchronized so a call from the IO coroutine and calls from elsewhere cannot interleave
     * clearing and filling. Empty channelIDs leaves both lists untouched, and only the first
     * channel's timeline is consulted. Type 1 goes to typeOneItems and type 2 to typeTwoItems; on
     * an NVR the type is read as bit flags, so type 3 lands in both lists and type 4 in neither.
     */
    @SuppressLint("NewApi")
    @Synchronized
    open fun classifyItems(devID: String, channelIDs: IntArray, type: Int, itemList: List<PlaybackSearchVideoItemInfo>) {
        MethodTrace.enter(58248)
        if (channelIDs.isEmpty()) {
            MethodTrace.exit(58248)
            return
        }
        typeOneItems.clear()
        typeTwoItems.clear()
        val deviceForPlay = deviceInfoService.getPlaybackTimeline(devID, channelIDs[0], type)
        for (item in itemList){
            if (item.type == 1 || (deviceForPlay.isNVR && (item.type and 1) > 0)){
                typeOneItems.add(item)
            }
            if (item.type == 2 || (deviceForPlay.isNVR && (item.type and 2) > 0)){
                typeTwoItems.add(item)
            }
        }
        MethodTrace.exit(58248)
    }

    fun getMultiSensorChannelNames(devID: String, channel: Int, type: Int): Map<Int, String>? {
        MethodTrace.enter(58270)
        val deviceForPlay = deviceInfoService.getPlaybackTimeline(devID, channel, type)
        // Only a strict multi-sensor IPC with a channel other than -1 yields a one-entry map; a
        // channel past the tab list gets an empty name, and other cases return null.
        val channelNameMap = if (deviceForPlay.isMultiSensorStrictIPC && channel != -1){
            hashMapOf(channel to (deviceForPlay.channelTabStringList.getOrNull(channel) ?: ""))
        } else {
            null
        }
        MethodTrace.exit(58270)
        return channelNameMap
    }

    fun filterItemsByTimeRange(itemList: List<PlaybackSearchVideoItemInfo>?, startTime: Long, endTime: Long): ArrayList<PlaybackSearchVideoItemInfo> {
        MethodTrace.enter(58263)
        // Item start times are compared in seconds with an inclusive end one second before
        // endTime, so 0 to 60000 ms keeps items starting at 0 through 59 s.
        val adjustStart = startTime / 1000
        val adjustEnd = endTime / 1000 - 1

        val list = if (itemList != null) ArrayList<PlaybackSearchVideoItemInfo>().apply {
            for (item in itemList) {
                if (adjustStart <= item.startTime && item.startTime <= adjustEnd) {
                    add(item)
                }
            }
        } else ArrayList()
        MethodTrace.exit(58263)
        return list
    }

    /**
     * The empty-channel error is set synchronously with value, so that path must run on the main
     * thread; every other outcome is posted from the IO coroutine.
     */
    open fun reqInquireMediaList(devID: String, startTime: Long, endTime: Long, channelIDs: IntArray, type: Int, retryCount: Int) {
        MethodTrace.enter(58221)
        if (channelIDs.isEmpty()){
            errorCodeLiveData.value = -1
            MethodTrace.exit(58221)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val requestTypes = intArrayOf(1, 2)
            // A negative first channel is clamped to 0, and types 1 and 2 are requested together.
            val result = PlaybackSearchUtils.searchPlaybackVideos(devID, channelIDs[0].coerceAtLeast(0), type, requestTypes, startTime, endTime)
            // Any non-negative code counts as success.
            if (result.first >= 0) {
                val filteredList = filterItemsByTimeRange(result.second, startTime, endTime)
                classifyItems(devID, channelIDs, type, filteredList)
                mutableVideoItems.postValue(filteredList)
            } else {
                // -71115 is retried up to three times after a short pause
                if (result.first == -71115 && retryCount < 3) {
                    delay(2000)
                    // Starting from retryCount 0 this allows four searches in all before the error
                    // is posted.
                    reqInquireMediaList(devID, startTime, endTime, channelIDs, type, retryCount + 1)
                } else {
                    errorCodeLiveData.postValue(result.first)
                }
            }
        }
        MethodTrace.exit(58221)
    }
}
