/*
 * A view model for a device's cloud call records that loads and clears ring history, downloads
 * thumbnails and opens records in the message module. setDevice must run first, because every
 * request reads currentDevice and does nothing while it is null. Results reach the screen through
 * LiveData: a result code, an empty flag and thumbnail download updates. Work in flight is tracked
 * by job tag and request id so that onCleared can cancel it.
 */
package callrecord

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.async.ResponseCallback
import app.base.BaseUiViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import briviza.CloudCallRecordManager
import briviza.VisitorContext

import app.res.StringRes

class CallRecordViewModel : BaseUiViewModel() {
    companion object {
        private val TAG = CallRecordViewModel::class.java.simpleName
    }

    /**
     * Both services are looked up by route path and cast when the object is built, so building
     * fails if a route yields nothing or the wrong type.
     */
    private val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
    private val deviceInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage

    /**
     * Holds the ids of thumbnail downloads in flight: loadThumbImage adds them, a status 7
     * callback removes them, and onCleared cancels whatever is left.
     */
    private val reqIds: HashSet<Long> = HashSet()
    var currentDevice: DeviceForCloudStorage? = null
        private set


    /**
     * Tells observers which operation succeeded: 0 after a successful load and 1 after a
     * successful clear.
     */
    private var resultCodeData = MutableLiveData<Int>()

    /**
     * Set to false when a load starts and to true only on error -82423.
     */
    private var emptyStateData = MutableLiveData<Boolean>()

    private val downloadStateData = MutableLiveData<DownloadBean>()

    fun getResultCode(): LiveData<Int> = resultCodeData

    fun getEmptyState(): LiveData<Boolean> = emptyStateData

    fun getDownloadState(): LiveData<DownloadBean> = downloadStateData

    /**
     * Returns a copy from CloudCallRecordManager, so it shows whatever the last load left there.
     */
    fun getCallRecords(): ArrayList<CallRecordBean> = CloudCallRecordManager.copyCallRecords()

    /**
     * 清空所有响铃历史
     */
    fun cleanAllRingHistory() {
        // Cancels any earlier clear job with the same tag, so only one runs at a time; onCleared
        // cancels this tag as well.
        VisitorContext.cancelJobs(listOf("_cloudReqCleanAllRingHistoryList"))
        currentDevice?.also {
            CloudCallRecordManager.clearAllHistory(it.getCloudDeviceId(), it.getCloudChannelId(), "_cloudReqCleanAllRingHistoryList", object : ResponseCallback<String> {
                override fun onRequest() {
                    updateBaseUIState("")
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    // Loading is dismissed on every outcome before the result is handled.
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        resultCodeData.value = 1
                        updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.clear_success))
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }
            })
        }
    }

    /**
     * 获取响铃历史
     */
    fun loadRingHistory(isRefresh: Boolean) {
        // Only the tagged single-request path uses this tag; the refresh path runs in
        // viewModelScope and ends when the view model is cleared.
        VisitorContext.cancelJobs(listOf("VisitorManager_cloudReqGetRingHistoryList"))
        currentDevice?.also {
            // The share title is passed to both fetch paths below.
            val icon = shareService.getShareTitle(it.getCloudDeviceId(), it.getCloudChannelId(), false)
            val callback = object : ResponseCallback<String> {
                override fun onRequest() {
                    updateBaseUIState("")
                    emptyStateData.value = false
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    updateBaseUIState(dismissLoading = true)
                    // Error -82423 shows the empty state without a toast, 0 publishes result code
                    // 0, and any other code shows its network error message.
                    when (errorCode) {
                        -82423 -> {
                            emptyStateData.value = true
                        }
                        0 -> {
                            resultCodeData.value = 0
                        }
                        else -> {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                        }
                    }
                }

            }
            // A refresh pages through the history with the contact record id, while a plain load
            // sends one tagged request.
            if (isRefresh) {
                CloudCallRecordManager.fetchHistoryPages(viewModelScope, it.getCloudDeviceId(), it.getCloudChannelId(), -1, -1, icon, it.getContactRecordID(), callback)
            } else {
                CloudCallRecordManager.cloudReqGetRingHistoryList(it.getCloudDeviceId(), it.getCloudChannelId(), -1, -1, icon, "VisitorManager_cloudReqGetRingHistoryList", callback)
            }
        }
    }

    fun loadThumbImage(callRecordBean: CallRecordBean): DownloadResponseBean {
        val responseBean = TPDownloadManager.requestAesPhotoNoKey(callRecordBean.path, object : DownloadCallbackWithID {
            override fun onCallback(status: Int, errorCode: Int, progress: Long, currentPath: String, reqId: Long) {
                // The callback may arrive on any thread, so each update is moved to Main, where
                // LiveData.value may be set.
                viewModelScope.launch(Dispatchers.Main) {
                    // Context is read, result unused
                    viewModelScope.coroutineContext
                    when (status) {
                        // Status 5 publishes the download's path, status 6 publishes an empty path
                        // with the error code, and status 7 only stops tracking the id.
                        5 -> {
                            downloadStateData.value = DownloadBean(reqId, status, currentPath)
                        }
                        6 -> {
                            downloadStateData.value = DownloadBean(reqId, 6, "", errorCode)
                        }
                        7 -> {
                            if (reqIds.contains(reqId)) {
                                reqIds.remove(reqId)
                            }
                        }
                    }
                }
            }
        })
        // When this runs on the main thread, the dispatched callback runs after the add, so a
        // status 7 callback finds the id to remove.
        reqIds.add(responseBean.reqId.toLong())
        return responseBean
    }

    /**
     * Gives true only when the device supports mesh calls and button-triggered mesh calls, lacks
     * video calls, and the stored flag is unset or false; a null device gives false.
     */
    fun shouldShowMeshCallGuide(context: Context): Boolean =
            currentDevice?.isSupportMeshCall() == true && currentDevice?.isSupportMeshCallTriggerByButton() == true
                    && !((currentDevice?.isSupportVideoCall() == true)
                    || SPUtils.getBoolean(context, "preview_mesh_call_record_show_guide", false))

    fun openCallRecordMessage(activity: Activity, callRecordBean: CallRecordBean, position: Int, chn: Int) {
        // Looked up again on each call; nothing is opened while no device is set.
        val messageService = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
        currentDevice?.also {
            messageService.openCallRecord(activity, DeviceBeanForMessageSelect(
                    it.getCloudDeviceId(),
                    it.getChannelId(),
                    it.getDeviceID(),
                    it.getDevID()
            ), callRecordBean, position, chn)
        }
    }

    fun setDevice(deviceID: String, chn: Int) {
        // Replaces the current device; the next load or clear uses it.
        currentDevice = deviceInfoService.getCloudStorageDevice(deviceID, chn, 0)
    }

    override fun onCleared() {
        super.onCleared()
        //取消
        TPDownloadManager.cancelHttpAndPlaybackRequests(reqIds)
        VisitorContext.cancelJobs(listOf<String>(
                "VisitorManager_cloudReqGetRingHistoryList",
                "_cloudReqCleanAllRingHistoryList"
        ))
    }
}
