/*
 * Backs a cloud storage screen for one device channel by resolving services through ARouter paths
 * and publishing request results as LiveData. The caller must set selectedId and channelId before
 * anything reads device, because device and shareLink are lazy and capture those values on first
 * access. Each load method sends its request in viewModelScope, and its callback writes a status,
 * a result or a toast into the base UI state. Doorbell logs are stored in doorbellLogs by
 * loadDoorbellLogs, and selectDoorbellLog then turns an index into that list into a
 * CloudStorageEvent.
 */
package app.cloudstorage3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace
import briviza.DoorbellLogManager

class CloudStorageViewModel : BaseUiViewModel() {
    /**
     * This service and devInfoService are resolved on first access through the provider objects
     * below, while the other services are resolved when the ViewModel is constructed.
     */
    val messageService: MessageService by lazy(MessageServiceProvider)
    val devInfoService: DevInfoServiceForMsg by lazy(DevInfoProvider)
    /**
     * The cast is unchecked, so if navigation returns null or another type, construction throws.
     */
    private val deviceInfoService: DeviceInfoServiceForCloudStorage =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage
    private val shareService: ShareService =
        ARouter.getInstance().build("/Share/ShareService")
            .navigation() as ShareService
    private val deviceSettingService: DeviceSettingService =
        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
            .navigation() as DeviceSettingService

    private val serviceService: ServiceService =
        ARouter.getInstance().build("/Service/ServiceService")
            .navigation() as ServiceService

    /**
     * Written only by a successful fetchAiAnalysisState callback, so it stays false until then and
     * keeps its last value after a failed request.
     */
    var aiAnalysisEnabled: Boolean = false
        private set

    /**
     * Defaults to -1 and must be set before device is first read, since device and loadMessageBean
     * both pass it on.
     */
    var channelId = -1

    var selectedId: String = ""

    /**
     * Computed once, so changing selectedId or channelId after the first read has no effect on the
     * device used by any later request.
     */
    val device: DeviceForCloudStorage by lazy { deviceInfoService.getCloudStorageDevice(selectedId, channelId, 0) }

    /**
     * Replaced as a whole on a successful load, never appended to, so indices passed to
     * selectDoorbellLog refer to the latest list.
     */
    var doorbellLogs: ArrayList<DoorbellLogBean> = ArrayList()
        private set

    /**
     * Reading this also forces device, so it carries the same rule about setting selectedId and
     * channelId first.
     */
    val shareLink: String by lazy { shareService.getShareTitle(device.getCloudDeviceId(), device.getCloudChannelId(), false) }

    // 0: requesting, 1: failed, 2: loaded, 3: request returned -82423
    private val _doorbellLogStatus = MutableLiveData<Int>()
    val doorbellLogStatus: LiveData<Int>
        get() = _doorbellLogStatus

    private val _cloudStorageEventLiveData = MutableLiveData<CloudStorageEvent>()
    val cloudStorageEventLiveData: LiveData<CloudStorageEvent>
        get() = _cloudStorageEventLiveData

    private val _messageLiveData = MutableLiveData<Pair<Int, MessageBean>>()
    val messageLiveData: LiveData<Pair<Int, MessageBean>>
        get() = _messageLiveData

    private val _aiAnalysisLiveData = MutableLiveData<AiAnalysisServiceInfo>()
    val aiAnalysisLiveData: LiveData<AiAnalysisServiceInfo>
        get() = _aiAnalysisLiveData

    /**
     * Passed to lazy as a Function0, so invoke runs at most once for the messageService property
     * under lazy's default synchronized mode.
     */
    private object MessageServiceProvider : Function0<MessageService> {
        override fun invoke(): MessageService {
            MethodTrace.enter(59874)
            val messageServiceProvide = provideMessageService()
            MethodTrace.exit(59874)
            return messageServiceProvide
        }

        private fun provideMessageService(): MessageService {
            MethodTrace.enter(59871)
            val messageService = ARouter.getInstance().build("/MessageManager/ServicePath")
                .navigation() as MessageService
            MethodTrace.exit(59871)
            return messageService
        }
    }

    private object DevInfoProvider : Function0<DevInfoServiceForMsg> {
        override fun invoke(): DevInfoServiceForMsg {
            MethodTrace.enter(59829)
            val devInfoServiceProvide = provideDevInfoService()
            MethodTrace.exit(59829)
            return devInfoServiceProvide
        }

        private fun provideDevInfoService(): DevInfoServiceForMsg {
            MethodTrace.enter(59826)
            val devInfoForMsgService = ARouter.getInstance().build("/DevInfoManager/DevInfoForMsg").navigation() as DevInfoServiceForMsg
            MethodTrace.exit(59826)
            return devInfoForMsgService
        }
    }

    companion object

    /**
     * wholeDay is forwarded unchanged to the message summary query.
     */
    fun loadMessageBean(wholeDay: Long) {
        MethodTrace.enter(60029)
        // The loading state shown here is cleared in the callback, so every request path must
        // reach updateBaseUIState(dismissLoading = true).
        updateBaseUIState("")
        messageService.queryMessageSummary(viewModelScope, device.getCloudDeviceId(), channelId, wholeDay) { messageBean, errCode ->
            MethodTrace.enter(59858)
            // Runs on every callback, success or failure, so the loading shown before the request
            // is always cleared.
            updateBaseUIState(dismissLoading = true)
            // A null bean drops the result and its error code, so observers see nothing for that
            // request; a non-null bean is posted together with whatever errCode came back,
            // including non-zero ones.
            messageBean?.let {
                _messageLiveData.value = Pair(errCode, messageBean)
            }
            MethodTrace.exit(59858)
        }
        MethodTrace.exit(60029)
    }

    /**
     * A synchronous call that returns the setting service's answer directly, with no LiveData
     * involved.
     */
    fun isDeviceStorageSet(): Boolean {
        MethodTrace.enter(60025)
        val isSet = deviceSettingService.checkDeviceStorageStatus(device.getCloudDeviceId(), channelId, 0)
        MethodTrace.exit(60025)
        return isSet
    }

    fun selectDoorbellLog(index: Int) {
        MethodTrace.enter(60021)
        // An index outside the list, for example -1 or doorbellLogs.size, is ignored with no
        // event, so this only takes effect once logs have loaded.
        if (index in doorbellLogs.indices) {
            _cloudStorageEventLiveData.value = doorbellLogs[index].toCloudStorageEvent()
        }
        MethodTrace.exit(60021)
    }

    fun loadDoorbellLogs() {
        MethodTrace.enter(60006)
        // The fourth argument is true when device.isOthers() is false, and shareLink is read here,
        // so this call forces both lazy properties.
        DoorbellLogManager.reqDoorbellLogs(viewModelScope,
            device.getCloudDeviceId(),
            device.getCloudChannelId(),
            shareLink,
            !device.isOthers(),
            object : ResponseCallback<String> {
                override fun callback(errCode: Int, res: String, error: String) {
                    MethodTrace.enter(59914)
                    when (errCode) {
                        0 -> {
                            // If parsing gives null or getValidLogList gives null, the old list is
                            // kept but the status still becomes 2, so observers cannot tell the
                            // two cases apart.
                            val response = TPGson.fromJson(res, DoorbellLogResponse::class.java)
                            val logs = response?.getValidLogList()
                            if (logs != null) doorbellLogs = logs
                            _doorbellLogStatus.value = 2
                        }

                        -82423 -> {
                            _doorbellLogStatus.value = 3
                        }

                        else -> {
                            _doorbellLogStatus.value = 1
                        }
                    }
                    MethodTrace.exit(59914)
                }

                override fun onRequest() {
                    MethodTrace.enter(59901)
                    _doorbellLogStatus.value = 0
                    MethodTrace.exit(59901)
                }
            })
        MethodTrace.exit(60006)
    }

    fun loadAiAnalysis() {
        MethodTrace.enter(60010)
        // When the account does not support the feature, the method returns without a request, and
        // aiAnalysisLiveData keeps its previous value or stays unset.
        if(!device.isSupportAIAnalysisInAccount()) {
            MethodTrace.exit(60010)
            return
        }
        serviceService.requestAiAnalysisInfo(
            viewModelScope,
            device.getCloudDeviceId(),
            device.getCloudChannelId(),
            device.isShareFromOthers(),
            device.isDepositFromOthers(),
            object : ResponseCallback<AiAnalysisServiceInfo> {
                // Left empty, so this request shows no loading state.
                override fun onRequest() {

                }

                override fun callback(errCode: Int, res: AiAnalysisServiceInfo, error: String) {
                    MethodTrace.enter(59814)
                    if (errCode == 0) {
                        _aiAnalysisLiveData.value = res
                    } else {

                        // A failed request never touches aiAnalysisLiveData; the code is turned
                        // into a message and shown only as a toast.
                        val errorMsg = TPNetworkContext.getErrorMessage(errCode)
                        updateBaseUIState(toastMessage = errorMsg)
                    }
                    MethodTrace.exit(59814)
                }
            }
        )
        MethodTrace.exit(60010)
    }

    fun fetchAiAnalysisState() {
        MethodTrace.enter(60014)
        // The service's one Boolean request on a cloud device alone: whether the device keeps AI
        // doorbell logs.
        serviceService.requestCloudDeviceBindStatus(
            viewModelScope,
            device.getCloudDeviceId(),
            object: ResponseCallback<Boolean> {
                override fun onRequest() {
                }

                // On a non-zero errCode, res is ignored and no toast or state change follows, so
                // the failure is silent.
                override fun callback(errCode: Int, res: Boolean, error: String) {
                    MethodTrace.enter(59888)
                    if(errCode == 0) {
                        aiAnalysisEnabled = res
                    }

                    MethodTrace.exit(59888)
                }
            }
        )
        MethodTrace.exit(60014)
    }
}
