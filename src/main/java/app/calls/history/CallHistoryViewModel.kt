/*
 * Keeps a device channel's video call history for the screen, backed by the VideoCallManagerImpl
 * repository for loading, deleting one entry and clearing all entries. loadDeviceInfo must run
 * first, because every request uses the cloud device id it stores. Loading walks the server's
 * pages and appends them to the full list, and only after the last page does it build the
 * not-answered subset from it. The two lists share entries by timestamp, so a delete keeps both in
 * step. The notAnsweredOnly flag picks which list the screen reads, and progress is reported
 * through LiveData codes and base UI loading or toast updates.
 */
package app.calls.history

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayimplement.ui.bean.CloudReqDeleteHistoryRespBean
import com.jaltatia.tpplayimplement.ui.bean.VideoCallHistoryBean
import com.jaltatia.tpplayimplement.ui.bean.VideoCallHistoryListBean
import app.motor.CallHistoryApi
import app.motor.VideoCallManagerImpl

class CallHistoryViewModel : BaseUiViewModel() {

    private val historyRepository = VideoCallManagerImpl
    private var cloudDeviceId = ""
    private var channel = -1
    var deviceAlias = ""
        private set
    private var notAnsweredOnly = false  // 是否仅显示未接视频记录
    private val callHistory = ArrayList<VideoCallHistoryBean>()
    private val notAnsweredHistory = ArrayList<VideoCallHistoryBean>()
    /**
     * Resolved on first use by router path and cast to DeviceInfoServiceForPlay, so a route that
     * yields another type fails with a cast exception at that point.
     */
    private val deviceInfoService by lazy {
        ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
    }
    private val _loadState = MutableLiveData<Int>() // 0->loading 1->finished 2->error
    private val _clearState = MutableLiveData<Int>() // 0->loading 1->finished 2->error
    private val _itemRemoved = MutableLiveData<Int>()
    
    // 根据notAnsweredOnly状态返回当前显示的历史记录列表
    fun getCurrentHistory(): ArrayList<VideoCallHistoryBean> {
        return if (notAnsweredOnly) notAnsweredHistory else callHistory
    }

    fun getItemRemoved(): LiveData<Int> {
        return _itemRemoved
    }

    fun getLoadState(): LiveData<Int> {
        return _loadState
    }

    fun getClearState(): LiveData<Int> {
        return _clearState
    }

    fun loadDeviceInfo(uuid: String, channel: Int) {
        // Passes both the stored channel field and the argument to getRecordSchedule, then keeps
        // only the cloud device id and alias from the result.
        val devInfo = deviceInfoService.getRecordSchedule(uuid, this.channel, channel)
        this.cloudDeviceId = devInfo.cloudDeviceID
        deviceAlias = devInfo.deviceAlias
    }

    /**
     * Checks the full list whatever the filter is, so a non-empty full list with no missed calls
     * still counts as not empty.
     */
    fun isHistoryEmpty(): Boolean {
        return callHistory.isEmpty()
    }

    /**
     * Asks the server to delete every call entry for this device and channel, and empties both
     * local lists only when errCode is 0.
     */
    fun refreshHistory() {
        historyRepository.clearAllHistory(viewModelScope, cloudDeviceId, channel, object : ResponseCallback<String> {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
                _clearState.value = 0
            }

            override fun callback(errCode: Int, res: String, error: String) {
                updateBaseUIState(dismissLoading = true)
                if (errCode == 0) {
                    callHistory.clear()
                    notAnsweredHistory.clear()
                    _clearState.value = 1
                } else {
                    _clearState.value = 2
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }

    fun deleteHistoryItem(index: Int) {
        // 根据当前显示的历史记录获取要删除的项
        val currentHistory = getCurrentHistory()
        if (index < 0 || index >= currentHistory.size) return

        val timestamp = currentHistory[index].timestamp
        // An entry without a timestamp can't be named to the server, so nothing is sent for it.
        timestamp ?: return
        val timestamps = arrayListOf(timestamp)

        historyRepository.deleteCallHistory(viewModelScope, cloudDeviceId, channel, timestamps,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    updateBaseUIState(loadingMessage = "")
                }

                override fun callback(errCode: Int, res: String, error: String) {
                    updateBaseUIState(dismissLoading = true)
                    if (errCode == 0) {
                        val response = TPGson.fromJson(res, CloudReqDeleteHistoryRespBean::class.java)
                        val failedList = response?.failedTimestampList
                        // The delete counts as done only when the reply parses and carries an
                        // empty failed list, and a missing reply or list is shown as the generic
                        // -1 error.
                        if (failedList != null && failedList.isEmpty()) {
                            // For example, deleting index 2 in the full list when that entry is
                            // not-answered also removes its twin from the missed list, then
                            // removes index 2 and posts 2.
                            if (notAnsweredOnly) {
                                // 当前为未接列表，同时从完整历史中删除
                                callHistory.firstOrNull { it.timestamp == timestamp }?.let {
                                    callHistory.remove(it)
                                }
                            } else if (currentHistory[index].callStatus == CallHistoryApi.CallState.NOT_ANSWERED.value) {
                                // 如果是未接状态，也要从未接列表中删除
                                notAnsweredHistory.firstOrNull { it.timestamp == timestamp }?.let {
                                    notAnsweredHistory.remove(it)
                                }
                            }
                            // 从当前列表中删除
                            currentHistory.removeAt(index)
                            _itemRemoved.value = index
                        } else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-1))
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    }
                }
            })
    }

    /**
     * Both lists are emptied first because loadHistory only appends, and the missed list would
     * otherwise get duplicates.
     */
    fun resetHistory() {
        callHistory.clear()
        notAnsweredHistory.clear()
        loadHistory()
    }

    /**
     * "-1" asks for the first page, and each later call passes the previous page's nextTimestamp.
     */
    private fun loadHistory(fromTimestamp: String = "-1") {
        historyRepository.getVideoCallHistoryList(viewModelScope, cloudDeviceId, channel,
            fromTimestamp, "", object : ResponseCallback<String> {
                override fun onRequest() {
                    // Posted again for every page, so the state stays 0 through the whole paged
                    // load.
                    _loadState.value = 0
                }

                override fun callback(errCode: Int, res: String, error: String) {
                    if (errCode == 0) {
                        TPGson.fromJson(res, VideoCallHistoryListBean::class.java)?.let {
                            // 将新获取的历史记录添加到完整历史列表
                            it.eventList?.let { eventList -> callHistory.addAll(eventList) }

                            // 检查是否还有下一页
                            if (!TextUtils.equals(it.nextTimestamp, "0")) {
                                // 还有更多数据，继续加载
                                it.nextTimestamp?.let { nextTimestamp -> loadHistory(nextTimestamp) }
                            } else {
                                // 加载完成，筛选未接视频记录
                                _loadState.value = 1
                                // The subset is rebuilt from the full list only once every page is
                                // in, so it is empty while a load is still running.
                                notAnsweredHistory.addAll(callHistory.filter { call ->
                                    TextUtils.equals(call.callStatus, CallHistoryApi.CallState.NOT_ANSWERED.value)
                                })
                            }
                        } ?: run {
                            _loadState.value = 2
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-1))
                        }
                    } else {
                        _loadState.value = 2
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    }
                }
            })
    }
    
    /**
     * Only flips the flag and posts nothing, so the caller must read getCurrentHistory again and
     * redraw.
     */
    fun toggleNotAnsweredOnly() {
        notAnsweredOnly = !notAnsweredOnly
    }
}
