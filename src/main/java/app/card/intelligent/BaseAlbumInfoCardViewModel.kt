/*
 * Backs an album info card: loadDevice stores the device ids and looks up deviceDetail, which the
 * storage, authorization, download and password methods then read. refreshStorageInfo reloads
 * storage info and then acts on the first entry's status: it either publishes that status or calls
 * requestAuthState to fill supportedLive. handleItemClick starts a thumbnail download on the
 * device path or the cloud path, chosen by isCloudMode, and records its request id in a pending
 * set. Every download callback goes through notifyDownloadResult, which posts events and clears
 * the id. verifyPassword sends the password and, for one error code, wakes the device and retries
 * through WakeUpResultCallback; all state reaches the UI through LiveData, exposed both read-only
 * and writable.
 */
package app.card.intelligent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import app.callback.RequestCallback
import app.callback3.SimpleCallback
import app.devicedetail.RouterServices
import app.event.Callback2
import app.event.DeviceWakeUpViewModel
import app.devicehelper.AppUtils
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import cyvenix.ui.CyveNixAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * 相册信息卡片的基础ViewModel
 *
 * 管理设备信息、存储卡状态、缩略图下载与设备密码验证。
 */
abstract class BaseAlbumInfoCardViewModel : DeviceWakeUpViewModel() {

    /** 设备ID */
    private var deviceId: String = ""

    /** 通道ID */
    private var channelId: Int = -1

    /** 列表类型 */
    private var listType: Int = -1

    /** DeviceForDetail 对象 */
    private var deviceDetail: DeviceForDetail? = null

    /** 云设备ID */
    private var cloudDeviceId :String = ""

    /** 是否为云端视图 */
    private var isCloudMode = false

    /** The device password was verified on this card (verifyPassword). */
    private var passwordVerified = false

    /** 存储卡信息列表 */
    private var storageInfoList: ArrayList<DeviceStorageInfo>? = null
    /**
     * 正在等待缓存的下载任务ID集合
     */
    private val pendingCacheIds = HashSet<Long>()

    /** 正在下载中的任务ID集合 */
    private val pendingDownloadIds = HashSet<Long>()

    /** 存储状态 */
    private var storageStatusLive = MutableLiveData<Int>()

    /** 是否支持 */
    private var supportedLive = MutableLiveData<Boolean>()

    /** 错误码 */
    private var errorCodeLive = MutableLiveData<Int>()

    /** 认证状态 */
    private var authPassedLive = MutableLiveData<Boolean>(true)

    /** 结果状态 */
    private var resultCodeLive = MutableLiveData<Int>()

    /** 下载状态 */
    private val downloadStateLive = MutableLiveData<Boolean>()

    /** 下载事件 */
    private val downloadEventsLive = MutableLiveData<DownloadBean2>()

    /** 加载状态 */
    private val loadingLive = MutableLiveData<Boolean>()

    /**错误状态 */
    private val errorVisibleLive = MutableLiveData<Boolean>()
    /**
     * 设备唤醒回调，唤醒成功后重新验证密码
     */
    private class WakeUpResultCallback(private val viewModel: BaseAlbumInfoCardViewModel, val password: String) :
        Callback2 {
        // Runs when a wake-up started from verifyPassword finishes. Loading is dismissed first in
        // every case; then result 0 retries verifyPassword with the password this callback holds,
        // and any other result is shown as a toast with the message for that code.
        override fun onResult(result: Int) {
            MethodTrace.enter(71141)
            viewModel.updateBaseUIState(dismissLoading = true)
            if (result == 0) {
                viewModel.verifyPassword(password)
            } else {
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(result))
            }
            MethodTrace.exit(71141)
        }
    }

    fun getAuthPassedLive(): LiveData<Boolean> {
        return authPassedLive
    }

    fun getResultCodeLive(): LiveData<Int> {
        return resultCodeLive
    }

    fun getDownloadStateLive(): LiveData<Boolean> {
        return downloadStateLive
    }

    fun getErrorCodeLive(): LiveData<Int> {
        return errorCodeLive
    }

    fun getDownloadEventsLive(): LiveData<DownloadBean2> {
        return downloadEventsLive
    }


    fun getStorageStatusLive(): LiveData<Int> {
        return storageStatusLive
    }

    fun getSupportedLive(): LiveData<Boolean> {
        return supportedLive
    }

    /**
     * Reads only the first entry of storageInfoList and returns -1 when refreshStorageInfo has not
     * filled the list yet or the list is empty; isStatusNotClosed(-1) is then true, so
     * isCloudSupported is false.
     */
    fun getStorageStatus(): Int {
        return storageInfoList?.firstOrNull()?.status ?:-1
    }

    fun getLoadingLive(): LiveData<Boolean> {
        return loadingLive
    }

    fun getErrorVisibleLive(): LiveData<Boolean> {
        return errorVisibleLive
    }


    abstract fun loadInitialData()

    abstract fun refreshData()

    abstract fun releaseResources()

    /**
     * Must run before the other device methods, since it sets the ids and deviceDetail. If the
     * lookup gives null, cloudDeviceId becomes empty, and requestAuthState, refreshStorageInfo and
     * verifyPassword do nothing while isVerificationChangePwdSupported returns false.
     */
    fun loadDevice(deviceId: String, channelID: Int, listType: Int) {
        this.deviceId = deviceId
        this.channelId = channelID
        this.listType = listType
        deviceDetail = RouterServices.getDevInfoServiceForDetail().getDeviceForDetailByUid(deviceId, channelId, listType)
        cloudDeviceId = deviceDetail?.getCloudDeviceID() ?: ""
    }

    fun isPasswordVerified(): Boolean = passwordVerified

    fun isAuthPassed() : Boolean {
        // A null value counts as not passed; the LiveData starts out as true.
        return authPassedLive.value == true
    }

    fun isCloudMode() : Boolean {
        return isCloudMode
    }

    /**
     * When deviceDetail reports multi-sensor support, -1 is passed in place of channelId.
     */
    fun isMultiSensorEnabled(): Boolean {
        return deviceSettingService.devCheckStringInt(deviceId,
            if (deviceDetail?.isSupportMultiSensor() == true) -1 else channelId)
    }

    /**
     * Only status 2 gives false; for example -1, the value for missing storage info, gives true.
     */
    fun isStatusNotClosed(status: Int) : Boolean {
        return status != 2
    }

    /**
     * True only when the first storage status is 2 and requestAuthState has set supportedLive to
     * true; a null supportedLive value counts as false.
     */
    fun isCloudSupported() : Boolean {
        return !isStatusNotClosed(getStorageStatus()) && supportedLive.value == true
    }

    fun isVerificationChangePwdSupported(): Boolean {
        // For a multi-sensor device the flag comes from a second lookup of the same device id with
        // channel -1 and its list type; otherwise it comes from deviceDetail itself. It also needs
        // isOthers to be false, a logged-in account and listType 0, and a null deviceDetail
        // returns false.
        deviceDetail?.let { deviceForDetail ->
            if ((if (deviceForDetail.isSupportMultiSensor()) RouterServices.getDevInfoServiceForDetail().getDeviceForDetailByUid(deviceForDetail.getDevID().orEmpty(), -1, deviceForDetail.getListType())?.isSupportVerificationChangePwd() == true else deviceForDetail.isSupportVerificationChangePwd())
                && !deviceForDetail.isOthers() && RouterServices.getAccountService().isLoggedIn() && listType == 0) {
                return true
            }
        } ?: return false
        return false
    }

    /**
     * The set cleared depends on isCloudMode at call time, matching the set handleItemClick added
     * the id to; an id not in that set is ignored.
     */
    fun removePendingId(taskId: Long) {
        if (isCloudMode) {
            if (pendingCacheIds.contains(taskId)) {
                pendingCacheIds.remove(taskId)
            }
        } else {
            if (pendingDownloadIds.contains(taskId)) {
                pendingDownloadIds.remove(taskId)
            }
        }
    }

    fun requestAuthState() {
        // Nothing is sent without deviceDetail. supportedLive becomes true only for errorCode 0
        // with a true response; any error or a null response sets it to false.
        deviceDetail?.let {
            deviceSettingService.devGetBooleanRequest(it.getDevID().orEmpty(), channelId, listType
            ,object : RequestCallback<Boolean> {
                override fun callback(errorCode: Int, response: Boolean?, error: String?) {
                    MethodTrace.enter(71231)
                    getSupportedMutable().value =
                        (errorCode == 0 && response == true)
                    MethodTrace.exit(71231)
                }
            })
        }
    }

    /**
     * The Mutable getters return the same objects as the matching Live getters, so values written
     * through them reach the observers of those LiveData.
     */
    fun getSupportedMutable() : MutableLiveData<Boolean> {
        return supportedLive
    }

    fun getErrorCodeMutable() : MutableLiveData<Int> {
        return errorCodeLive
    }

    fun getStorageStatusMutable() : MutableLiveData<Int> {
        return storageStatusLive
    }

    fun refreshStorageInfo() {
        // Needs deviceDetail and takes the device id, channel and list type from it rather than
        // from the stored fields.
        deviceDetail?.let { deviceForDetail ->
            deviceSettingService.devReqGetIntCallbackB(viewModelScope, deviceForDetail.getDevID().orEmpty(), deviceForDetail.getChannelID(),
                deviceForDetail.getListType(),
                object : SimpleCallback {
                    override fun onLoading() {
                    }

                    override fun onFinish(response: Int) {
                        MethodTrace.enter(71263)
                        // A nonzero response leaves storageInfoList and the LiveData untouched. On
                        // 0 the list is reloaded. A first status other than 2 is published to
                        // storageStatusLive, while status 2 leaves storageStatusLive unchanged and
                        // calls requestAuthState so that supportedLive is updated instead.
                        if (response == 0) {
                            storageInfoList = deviceSettingService
                                .devGetDeviceStorageInfos(
                                    deviceForDetail.getDevID().orEmpty(),
                                    deviceForDetail.getChannelID(),
                                    deviceForDetail.getListType()
                                )
                            val status = getStorageStatus()
                            if (isStatusNotClosed(status)) {
                                getStorageStatusMutable().value = status
                            } else {
                                requestAuthState()
                            }
                        }
                        MethodTrace.exit(71263)
                    }
                })
        }
    }

    fun handleItemClick(holder: CyveNixAdapter.FaceViewHolder, cyveNixAdapter: CyveNixAdapter?, clickData: BaseDetAlbumFeatureBean) {
        // The tag is cleared before the request so the holder does not keep an id from an earlier
        // item while the download starts. Afterwards it holds -1 when the file is already cached
        // and the request id otherwise.
        holder.layoutRoot.setTag(R.id.id_download_id, null)
        val downloadBean =
            if (isCloudMode) downloadOriginal(clickData.downloadUrl) else downloadFile( deviceId,clickData.downloadUrl)
        val downloadId = downloadBean.reqId.toLong()
        holder.layoutRoot.setTag(R.id.id_download_id, if (downloadBean.isExistInCache) -1L else downloadId)
        // A negative request id is reported at once as a DownloadBean2 with type 6 and an empty
        // path, the same shape notifyDownloadResult posts for types 5 and 6.
        if (downloadId < 0) {
            downloadEventsLive.value = DownloadBean2(downloadId, 6, "")
        } else {
            // A cached file is drawn straight from its cache path and tracks no id. An uncached
            // one is kept in the set chosen by isCloudMode until notifyDownloadResult removes it.
            when (downloadBean.isExistInCache) {
                true -> {
                    downloadBean.cachePath?.let { cachePath ->
                        cyveNixAdapter?.loadCover(holder, cachePath)
                    }
                }
                false -> {
                    if (isCloudMode) {
                        pendingCacheIds.add(downloadId)
                    } else {
                        pendingDownloadIds.add(downloadId)
                    }
                }
            }
        }


    }

    /**
     * 下载文件
     */
    fun downloadFile(devId: String, remoteUrl: String): DownloadResponseBean {
        // Device-side thumbnail request using the stored channelId and listType. Every callback,
        // whatever its type, goes to notifyDownloadResult, and progress and file size are dropped.
        return TPDownloadManager.requestAlbumThumb(devId,channelId,listType,remoteUrl,
            object : DownloadCallbackWithID {
                override fun onCallback(
                    type: Int,
                    progress: Int,
                    fileSize: Long,
                    currentPath: String,
                    askId: Long
                ) {
                    MethodTrace.enter(71273)
                    notifyDownloadResult(type, askId, currentPath)
                    MethodTrace.exit(71273)
                }
            })
    }

    /**
     * 下载原图（云端文件）
     */
    fun downloadOriginal(remoteUrl: String): DownloadResponseBean {
        // Cloud-side request by URL alone; callbacks are routed the same way as in downloadFile.
        return TPDownloadManager.requestAesPhotoNoKey(remoteUrl,
            object : DownloadCallbackWithID {
                override fun onCallback(
                    type: Int,
                    progress: Int,
                    fileSize: Long,
                    currentPath: String,
                    askId: Long
                ) {
                    MethodTrace.enter(71100)
                    notifyDownloadResult(type, askId, currentPath)
                    MethodTrace.exit(71100)
                }
            })
    }

    
    
    /**
     * 验证密码
     */
    fun verifyPassword(password: String) {
        // Does nothing without deviceDetail. The device id, channel and list type are taken from
        // deviceDetail rather than from the stored fields.
        val detail = deviceDetail ?: return
        val devID = detail.getDevID().orEmpty()
        val channelID = detail.getChannelID()
        val listType = detail.getListType()
        updateBaseUIState("")
        RequestExecutor.executeSingleRequestWithScope(
            "", viewModelScope, {
                deviceSettingService.devReqGetIntFromPlugin(devID, channelID, listType,
                    password,
                    false)
            }, {
                MethodTrace.enter(71174)
                // On 0 the device group flag is set, passwordVerified becomes true and loadingLive
                // is set to true. Every other code first clears that flag.
                if (it == 0) {
                    updateBaseUIState(dismissLoading = true)
                    deviceSettingService.setDeviceGroupFlag(true, devID)
                    passwordVerified = true
                    loadingLive.value = true
                } else {
                    deviceSettingService.setDeviceGroupFlag(false, devID)
                    // -40401 only dismisses loading and sets loadingLive to false, with no
                    // message. -69601 on a device with wake-up enabled starts a wake-up;
                    // dismissLoading is not called here because WakeUpResultCallback calls it, and
                    // a null setting lookup stops there. Any other code, or -69601 without
                    // wake-up, dismisses loading. It then shows the error view when
                    // AppUtils.isDoorbellOrLockError accepts the code and sub type, and a toast
                    // otherwise.
                    if (it == -40401) {
                        updateBaseUIState(dismissLoading = true)
                        loadingLive.value = false
                    } else if (it == -69601 && detail.isDeviceWakeUpEnable()) {
                        val device = RouterServices.getDevInfoServiceForSetting()
                            .getDeviceForSetting(devID.orEmpty(), channelID, listType)
                        val callback = WakeUpResultCallback(this, password)
                        device?.let { requestWakeUpWithCallback(it, listType, false, callback = callback) }

                    } else {
                        updateBaseUIState(dismissLoading = true)
                        if (AppUtils.isDoorbellOrLockError(it, detail.getSubType())) {
                            errorVisibleLive.value = true
                        }else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
                        }
                    }
                }
                MethodTrace.exit(71174)
            },
            {
                MethodTrace.enter(71185)
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(-1))
                MethodTrace.exit(71185)
            })
    }

    /**
     * 通知下载结果
     */
    fun notifyDownloadResult(type: Int, taskId: Long, fileUrl: String?) {
        // The scope reuses viewModelScope's context, whose main dispatcher is where LiveData.value
        // may be set.
        CoroutineScope(viewModelScope.coroutineContext).launch {
            MethodTrace.enter(71203)
            when (type) {
                // Types 5 and 6 are posted to downloadEventsLive with the path, which is empty
                // when null, and end tracking of the task. Type 7 only ends tracking, and any
                // other type changes nothing.
                6, 5 -> {
                    downloadEventsLive.value = DownloadBean2(taskId, type, fileUrl.orEmpty())
                    removePendingId(taskId)
                }

                7 -> {
                    removePendingId(taskId)
                }
            }
            MethodTrace.exit(71203)
        }

    }

    fun getDeviceDetail(): DeviceForDetail? {
        return deviceDetail
    }

    fun getDeviceId(): String {
        return this.deviceId
    }

    fun getChannelId(): Int {
        return this.channelId
    }

    fun getCloudDeviceId(): String {
        return this.cloudDeviceId
    }

    fun getListType(): Int {
        return this.listType
    }

    fun getAuthPassedMutable() : MutableLiveData<Boolean> {
        return authPassedLive
    }

    fun getResultCodeMutable() : MutableLiveData<Int> {
        return resultCodeLive
    }

    fun getDownloadStateMutable() : MutableLiveData<Boolean> {
        return downloadStateLive
    }

}
