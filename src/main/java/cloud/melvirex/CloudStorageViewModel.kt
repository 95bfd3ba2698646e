/*
 * Builds the list of cloud storage services for devices with AI assistant support and marks each
 * with its push-reminder state. fetchAiDevices collects device and channel pairs and runs a
 * support query. On success it passes them to applyPushInfoToServices, which loads push settings
 * and publishes both lists. The checks read those two values, and refreshCachedStorageServices
 * keeps a snapshot that hasAllStorageCached compares against.
 */
package cloud.melvirex

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudstorage.CloudAIServiceManagerImpl
import app.cloudstorage.CloudNotificationManager
import app.cloudstorage.CloudStorageServiceManagerImpl
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationState
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchPushInfoBean
import tracelog.MethodTrace

class CloudStorageViewModel: BaseUiViewModel() {

    // region LiveData
    private val _storageServices = MutableLiveData<List<CloudStorageServiceInfo>>()
    /**
     * Snapshot of storageServices that only refresh and clear change; callers can read it but not
     * reassign it.
     */
    var cachedStorageServices = mutableListOf<CloudStorageServiceInfo>()
        private set
    private val _pushInfoList = MutableLiveData<List<CloudAIBatchPushInfoBean>>()

    val storageServices:LiveData<List<CloudStorageServiceInfo>> get() = _storageServices
    val pushInfoList:LiveData<List<CloudAIBatchPushInfoBean>> get() = _pushInfoList

    // endregion

    // region Actions
    fun refreshCachedStorageServices() {
        MethodTrace.traceBegin(27269)
        cachedStorageServices.clear()
        _storageServices.value?.apply { cachedStorageServices.addAll(this) }
        MethodTrace.traceEnd(27269)
    }

    fun clearCachedStorageServices() {
        MethodTrace.traceBegin(27273)
        cachedStorageServices.clear()
        MethodTrace.traceEnd(27273)
    }

    // endregion

    // region Value Checks
    fun hasUnsetAiService(): Boolean {
        // True once a device with phone or SMS push on matches, by cloud device id and channel, a
        // service that is not smart cloud storage or has no service. An unmatched device is
        // skipped, and null lists give false.
        MethodTrace.traceBegin(27319)
        _pushInfoList.value?.apply {
            for (item in this) { // 只要任意一个AI设备开启了推送，就要求他已开通云存储服务。
                if (item.isPhoneRemindOn == true || item.isShortMsgPushOn == true) {
                    // 获取关联的存储设备。
                    var cloudStorageServiceInfo: CloudStorageServiceInfo? = null
                    _storageServices.value?.apply {
                        for (storageService in this) {
                            if (storageService.getCloudDeviceID() == item.deviceId
                                    && (storageService.getChannelID() == item.channelId)
                            ) {
                                cloudStorageServiceInfo = storageService
                                break
                            }
                        }
                    }
                    if (cloudStorageServiceInfo != null
                        && (!cloudStorageServiceInfo!!.isSmartCloudStorageService || !cloudStorageServiceInfo!!.hasService())
                    ) {
                        MethodTrace.traceEnd(27319)
                        return true
                    }
                }
            }
        }
        MethodTrace.traceEnd(27319)
        return false
    }

    fun hasAllStorageCached(): Boolean {
        MethodTrace.traceBegin(27277)
        // An unset list gives false, but an empty published list gives true; entries are matched
        // by equality.
        val cached = _storageServices.value?.run { cachedStorageServices.containsAll(this) }.run { this == true }
        MethodTrace.traceEnd(27277)
        return cached
    }

    fun isCloudServiceUsing(): Boolean {
        MethodTrace.traceBegin(27330)
        val serviceInfo = CloudNotificationManager.getCachedServiceInfo()
        val value = storageServices.value
        // A missing cached notification state counts as not in use.
        val using = !value.isNullOrEmpty() && serviceInfo?.getServiceState() == CloudNotificationState.USING
        MethodTrace.traceEnd(27330)
        return using
    }

    // endregion

    fun fetchAiDevices() {
        MethodTrace.traceBegin(27256)
        // NVR or multi-sensor devices add one entry per channel under the same cloud id, so three
        // channels add three entries; other devices add one. The three lists grow together, so
        // index i describes the same channel in each.
        val deviceList = AppState.deviceListService.getDeviceList(0)
        val devIDList: ArrayList<String> = arrayListOf()
        val chnList = ArrayList<Int>()
        val deviceInfoList = arrayListOf<Pair<String, Int>>()
        deviceList.forEach {
            //过滤支持AI能力的设备
            if (!it.isOthers && it.isBind && it.isSupportAIAssistant) {
                if (it.isNVR || it.isSupportMultiSensor) {
                    val channelCount = it.channelList.size
                    for (i in 0 until channelCount) {
                        devIDList.add(it.cloudDeviceID)
                        chnList.add((it.channelList[i] as ChannelForList).getChannelID())
                        deviceInfoList.add(Pair(it.cloudDeviceID, (it.channelList[i] as ChannelForList).getChannelID()))
                    }
                } else {
                    chnList.add(it.channelID)
                    devIDList.add(it.cloudDeviceID)
                    deviceInfoList.add(Pair(it.cloudDeviceID, it.channelID))
                }
            }
        }
        // No devices means an empty list is published at once, with no request and no loading
        // shown.
        if (devIDList.isEmpty()) { // 未找到设备则返回空。
            _storageServices.value = arrayListOf()
        } else {
            CloudStorageServiceManagerImpl.startDeviceSupportQuery(viewModelScope, devIDList, chnList.toIntArray(), object : ResponseCallback<Int>{
                override fun callback(code: Int, args: Int, error: String) {
                    MethodTrace.traceBegin(27156)
                    when (code) {
                        0 -> applyPushInfoToServices(deviceInfoList = deviceInfoList)
                        else -> {
                            updateBaseUIState(dismissLoading = true, toastMessage = error)
                            _storageServices.value = arrayListOf()
                        }
                    }
                    MethodTrace.traceEnd(27156)
                }

                override fun onRequest() {
                    MethodTrace.traceBegin(27149)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.traceEnd(27149)
                }
            })
        }
        MethodTrace.traceEnd(27256)
    }


    @SuppressLint("NewApi")
    fun applyPushInfoToServices(deviceInfoList: ArrayList<Pair<String, Int>>) {
        MethodTrace.traceBegin(27258)
        // Runs for any code: takes the used services from CloudStorageServiceManagerImpl and sets
        // each one's reminder flags from the push info with the same device id and channel.
        // Unmatched services keep their flags.
        CloudAIServiceManagerImpl.batchPushInfos(viewModelScope, deviceInfoList) { code, pushInfoBeanList ->
            MethodTrace.traceBegin(27195)
            updateBaseUIState(dismissLoading = true)

            val list = CloudStorageServiceManagerImpl.getUsedServices()

            for(info in list) {
                var pushInfo:CloudAIBatchPushInfoBean? = null
                for(item in pushInfoBeanList) { // 在推送信息列表中查找设备对应的推送信息。
                    if (info.getCloudDeviceID() == item.deviceId && info.getChannelID() == item.channelId) {
                        pushInfo = item
                        break
                    }
                }
                if (pushInfo != null) {
                     info.isMessageReminderEnable = pushInfo.isShortMsgPushOn == true
                     info.isPhoneReminderEnable = pushInfo.isPhoneRemindOn == true
                }
            }

            // Both lists are published even when the code is non-zero; the error toast follows
            // afterwards.
            _storageServices.value = list

            _pushInfoList.value = pushInfoBeanList

            when (code) {
                0 -> {}
                else -> updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
            }

            MethodTrace.traceEnd(27195)
        }
        MethodTrace.traceEnd(27258)
    }

}
