/*
 * Holds the state of a cloud storage service page for one device and channel, runs its requests
 * through the cloud storage and coupon manager singletons, and publishes the outcomes through
 * LiveData. updateDevice must be called before any request, because deviceInfo is first resolved
 * with an empty id and channel -1. loadServiceInfo is the central flow: onRequest shows loading
 * through handleIntent and toggleReqState, and callback posts a PageLoadingModel and caches
 * serviceInfo. tryFreeService, openServiceOrder, isSmartCloudActive and loadLifeTimeState read
 * that cached serviceInfo, and tryFreeService and openServiceOrder call loadServiceInfo again
 * after they succeed.
 */
package cloudstorage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.async.ResponseCallback
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.cloudstorage.CouponManagerImpl
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfo
import com.jaltatia.tpserviceimplmodule.bean.CouponBean
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity
import servicetype.CloudServiceType

/**
 * ViewModel of the cloud storage service page.
 */
class CloudStorageViewModel : BaseUiViewModel() {
    /**
     * Cached service info, null until loadServiceInfo succeeds or setServiceInfo or
     * refreshServiceInfo sets it; openServiceOrder does nothing while it is null, and
     * tryFreeService then treats free upgrade as unsupported.
     */
    private var serviceInfo: CloudStorageServiceInfo? = null
    /**
     * Set only by a successful loadLifeTimeState; stays false otherwise.
     */
    var lifeTimeSupported = false
    /**
     * Reset to false at the start of every loadServiceInfo and set true only when it returns
     * errcode 0, so it is false while a load is in flight or after one fails.
     */
    var serviceLoaded = false

    var deviceId = ""
        private set
    /**
     * -1 means no specific channel: purchaseCoupon sends it as 0, and resolveDeviceName uses the
     * device alias for it.
     */
    var channelId = -1
        private set
    /**
     * Property initializers run in declaration order, so this first lookup uses the defaults ""
     * and -1; updateDevice replaces it with the real device.
     */
    private var deviceInfo =
        AppState.devInfoService.getDevice(deviceId, channelId, 0)
    /**
     * Replaced as a whole on each successful loadCouponGroups and left unchanged on failure.
     */
    val couponGroups = arrayListOf<CouponGroupBean>()
    val pageState = CloudStorageShowEventRecored()

    // LiveData 响应页面结果
    private val _intentEvent = MutableLiveData<PageLoadingModel>()
    /**
     * The first value of the pair is only ever posted as 0.
     */
    private val _serviceInfoResult = MutableLiveData<Pair<Int, CloudStorageServiceInfo?>>()
    /**
     * Posts (0, data) on success or (errcode, 0) on failure.
     */
    private val _groupsResult = MutableLiveData<Pair<Int, Int>>()
    private val _tryServiceResult = MutableLiveData<Pair<Int, Boolean>>()
    private val _freeTrialResult = MutableLiveData<Boolean>()
    /**
     * Carries (true, package info read before the trial request) or (false, null).
     */
    private val _upgradeResult = MutableLiveData<Pair<Boolean, UpgradePackageInfo?>>()
    /**
     * Posted for both success and failure; the Int is the request errcode.
     */
    private val _couponBuyResult = MutableLiveData<Pair<Int, ExchangeResult>>()
    private val _pageTriggerResult = MutableLiveData<Pair<Int, String>>()

    // 外部可观察的 LiveData
    val intentEvent: LiveData<PageLoadingModel> = _intentEvent
    val serviceInfoResult: LiveData<Pair<Int, CloudStorageServiceInfo?>> = _serviceInfoResult
    val groupsResult: LiveData<Pair<Int, Int>> = _groupsResult
    val tryServiceResult: LiveData<Pair<Int, Boolean>> = _tryServiceResult
    val freeTrialResult: LiveData<Boolean> = _freeTrialResult
    val upgradeResult: LiveData<Pair<Boolean, UpgradePackageInfo?>> = _upgradeResult
    val couponBuyResult: LiveData<Pair<Int, ExchangeResult>> =
        _couponBuyResult
    val pageTriggerResult: LiveData<Pair<Int, String>> = _pageTriggerResult

    /**
     * Reads the manager's stored result for the current device and channel and does not touch the
     * serviceInfo cache; refreshServiceInfo and loadServiceInfo store it.
     */
    fun fetchServiceInfo(): CloudStorageServiceInfo? {
        return CloudStorageServiceManagerImpl.getCloudStorageServiceInfo(
            deviceId,
            channelId
        )
    }

    /**
     * isIntelligent is "true" only when the device supports smart cloud and isSupport is true; for
     * example, a supported device called with isSupport false gets "false". The default map is a
     * new one on each call.
     */
    fun buildRequestParams(
        params: HashMap<String, String> = HashMap(),
        isSupport: Boolean = false
    ): HashMap<String, String> {
        return CloudServiceHelper.fillDeviceParams(
            params, deviceInfo,
            isGetProperty = true
        ) {
            it["isIntelligent"] = (isSmartCloudSupported() && isSupport).toString()
        }
    }

    /**
     * Counts storage entries whose status is 2, 4, 7 or 10; a null list is treated as empty and
     * gives 0.
     */
    fun countActiveStorages(): Int {
        val storage =
            AppState.deviceSettingService.devGetDeviceStorageInfos(
                deviceInfo.getCloudDeviceID().orEmpty(),
                0,
                -1
            ).orEmpty()

        if (storage.isEmpty()) {
            return 0
        }

        var count = 0
        storage.forEach {
            when (it.status) {
                2, 4, 7, 10 -> {
                    count++
                }
            }
        }
        return count
    }


    /**
     * Needs an IPC device with the multi-sensor flag and at least two channels; a null channel
     * list counts as zero channels.
     */
    fun supportsMultiSensor() = deviceInfo.isIPC() && deviceInfo.isSupportMultiSensor() && (deviceInfo.getChannelList()?.size ?: 0) >= 2

    /**
     * Returns false while serviceInfo is null, even on a device that supports smart cloud.
     */
    fun isSmartCloudActive() = isSmartCloudSupported() && serviceInfo?.hasService() == true && serviceInfo?.isSmartCloudStorageService==true
    fun isSmartCloudSupported() = deviceInfo.isSupportSmartCloudStorage()
    fun getDeviceInfo() = deviceInfo
    fun getServiceInfo() = serviceInfo
    fun setServiceInfo(info: CloudStorageServiceInfo?) {
        serviceInfo = info
    }


    fun loadServiceInfo(
        showLoading: Boolean = false,
        callback: ((tipErr: Int) -> Unit)? = null
    ) {
        serviceLoaded = false
        CloudStorageServiceManagerImpl.createCloudRequest(
            viewModelScope, deviceId, channelId,
            object : ResponseCallback<CloudStorageServiceInfo?> {
                override fun onRequest() {
                    handleIntent(showLoading, PageIntent.REQ_SERVICE_INFO)
                }

                override fun callback(errcode: Int, data: CloudStorageServiceInfo?, error: String) {
                    // Without a caller callback, the base UI state is reset through
                    // postErrorStatus(false), which calls updateBaseUIState(null, true, null,
                    // null); with a callback, the caller does this itself, as tryFreeService does.
                    if (callback==null){
                        postErrorStatus(false,PageIntent.REQ_SERVICE_INFO)
                    }
                    if (errcode == 0) {
                        serviceLoaded = true
                        postIntentStatus(PageIntent.REQ_SERVICE_INFO, PageState.SUCCESS)
                        // The result is read back through fetchServiceInfo instead of data; a null
                        // read keeps the previous cache and posts nothing to serviceInfoResult.
                        val serviceInfo = fetchServiceInfo()
                        if(serviceInfo!=null) {
                            setServiceInfo(serviceInfo)
                            _serviceInfoResult.postValue(Pair(0,serviceInfo))
                        }
                    } else {
                        // On failure serviceLoaded stays false and the error text comes from
                        // TPNetworkContext for errcode.
                        postIntentStatus(PageIntent.REQ_SERVICE_INFO, PageState.FAILED)
                        updateBaseUIState(
                            null,
                            false,
                            TPNetworkContext.getErrorMessage(errcode),
                            null
                        )
                    }
                    // 存在回调时直接进行外层结果的回调
                    callback?.invoke(errcode)
                }
            }
        )
    }


    fun tryFreeService(
        showLoading: Boolean = false,
    ) {
        // Taken before the request, so the branch chosen in callback does not depend on the
        // service info that the later reload brings in.
        val isSupportUpgrade = serviceInfo?.isSupportFreeUpgrade == true
        CloudStorageServiceManagerImpl.cloudReqOpenProbationService(
            deviceInfo.getCloudDeviceID().orEmpty(),
            channelId,
            deviceInfo.getSubType(),
            object : ResponseCallback<Int> {
            override fun onRequest() {
                handleIntent(showLoading, PageIntent.TRY_SERVICE)
            }
            override fun callback(errcode: Int, data: Int, error: String) {
                if (errcode == 0) {
                    // The package info is read from the cache before loadServiceInfo replaces it.
                    val info = if (isSupportUpgrade) {
                        serviceInfo?.upgradePackageInfo
                    } else null
                    // Passing a callback makes loadServiceInfo skip its own postErrorStatus; this
                    // lambda posts a success result whatever errcode the reload returns.
                    loadServiceInfo(showLoading) {
                        if (isSupportUpgrade) {
                            postErrorStatus(false)
                            _upgradeResult.postValue(Pair(true, info))
                        } else {
                            postErrorStatus(false)
                            _freeTrialResult.postValue(true)
                        }
                    }
                } else {
                    // With showLoading the failure is reported as a false result on upgradeResult
                    // or freeTrialResult; without it the server error text is shown through
                    // postErrorStatus.
                    if (showLoading) {
                        if (isSupportUpgrade) {
                            _upgradeResult.postValue(Pair(false, null))
                        } else {
                            _freeTrialResult.postValue(false)
                        }
                    }else{
                        postErrorStatus(false, PageIntent.TRY_SERVICE, msg = error)
                    }
                }
            }
        },
            CloudServiceActivity.probationReqTimeout)
    }


    /**
     * Requests coupons of type 0; there is no onRequest, so no loading state is posted.
     */
    fun loadCouponGroups() {
        CouponManagerImpl.getInstance()
            .requestCouponsByType(0, object : ResponseCallback<Int> {
                override fun callback(errcode: Int, data: Int, error: String) {
                    if (errcode == 0) {
                        couponGroups.apply {
                            clear()
                            addAll(
                                CouponManagerImpl.getInstance()
                                    .getGroupedCoupons(0)
                            )
                        }
                        _groupsResult.postValue(Pair(0, data))
                    } else {
                        _groupsResult.postValue(Pair(errcode, 0))
                    }
                }
            },
                CloudServiceActivity.reqTimeoutDebug)
    }


    /**
     * Changes lifeTimeSupported and any cached serviceInfo only on errcode 0, and posts no
     * LiveData.
     */
    fun loadLifeTimeState() {
        CloudStorageServiceManagerImpl.checkDevicesSupport(viewModelScope, arrayListOf(deviceId),
            object : ResponseCallback<Boolean> {
                override fun callback(errcode: Int, data: Boolean, error: String) {
                    if (errcode == 0) {
                        lifeTimeSupported =
                            CloudStorageServiceManagerImpl.isDeviceLifeTimeSupported(deviceId)
                        serviceInfo?.setIsSupportLifeTimeService(lifeTimeSupported)
                    }
                }
            })
    }

    /**
     * With channelId -1 the bean gets channel 0 and the device alias as its name; otherwise it
     * gets channelId and the channel display name.
     */
    fun purchaseCoupon(type: Int, productName: String, couponSize: Int) {
        val name = resolveDeviceName()
        val channel = if (channelId == -1) 0 else channelId
        val bean = CouponBean()
        bean.deviceId = deviceInfo.getCloudDeviceID().orEmpty()
        bean.deviceName = name
        bean.deviceType = deviceInfo.getType()
        bean.channelId = channel
        bean.amount = couponSize
        CouponManagerImpl.getInstance()
            .submitCouponBeans(type, arrayListOf(bean),
                object : ResponseCallback<String> {
                    // Makes the same updateBaseUIState call that toggleReqState makes when show is
                    // false.
                    override fun onRequest() {
                        updateBaseUIState("", false, null, null)
                    }

                    // The result is posted for every errcode, and on failure the server error text
                    // is then also passed to the base UI state.
                    override fun callback(errcode: Int, res: String, error: String) {
                        updateBaseUIState(null, true, null, null)
                        _couponBuyResult.postValue(
                            Pair(
                                errcode,
                                ExchangeResult(
                                    res,
                                    productName,
                                    name,
                                    couponSize
                                )
                            )
                        )
                        if (errcode != 0) {
                            updateBaseUIState(null, false, error, null)
                        }
                    }
                },
                CloudServiceActivity.reqTimeoutDebug)
    }

    /**
     * The service types always include CLOUD_STORAGE and add CLOUD_AI for a smart cloud service;
     * on success the page reloads service info with showLoading true.
     */
    fun openServiceOrder() {
        val serviceInfo = serviceInfo ?: return
        updateBaseUIState("", false, null, null)
        val serviceTypes = arrayListOf(CloudServiceType.CLOUD_STORAGE)
        if (serviceInfo.isSmartCloudStorageService) {
            serviceTypes.add(CloudServiceType.CLOUD_AI)
        }
        CloudStorageServiceManagerImpl.changeServiceTypes(
            viewModelScope,
            deviceInfo.getCloudDeviceID().orEmpty(),
            channelId,
            serviceInfo.serviceID,
            true,
            serviceTypes
        ) {
            if (it == 0) {
                updateBaseUIState(null, true, null, null)
                loadServiceInfo(true)
            } else {
                updateBaseUIState(
                    null, true,
                    TPNetworkContext.getErrorMessage(it), null
                )
            }
        }
    }

    /**
     * Posts (amount, url) only when errcode is 0 and both values are non-null; anything else is
     * dropped without a result.
     */
    fun requestPageTrigger() {
        CouponManagerImpl.getInstance().addStorageCoupon(
            viewModelScope,
            deviceInfo.getCloudDeviceID().orEmpty(),
            channelId,
            "appServicePageTrigger",
            isSmartCloudSupported()
        ){ errcode, amount, url ->
            if(errcode == 0 && amount!=null && url!=null){
                _pageTriggerResult.postValue(Pair(amount, url))
            }
        }
    }
    /**
     * Requests the page trigger only when the support check succeeds and reports that purchase is
     * supported.
     */
    fun refreshCloudState(){
        CloudStorageServiceManagerImpl
            .fetchSupportStatus(viewModelScope){ errcode, _, supportPurchase ->
                if(errcode == 0 && supportPurchase){
                    requestPageTrigger()
                }
            }
    }
    /**
     * The default predicate picks the alias when channelId is -1; a caller can pass another
     * condition.
     */
    fun resolveDeviceName(predicate: () -> Boolean = { channelId == -1 }): String {
        return if (predicate()) {
            deviceInfo.getAlias().orEmpty()
        } else CloudServiceHelper.getChannelDisplayName(
            deviceInfo,
            channelId
        )
    }

    /**
     * The smart cloud intro is used only when predicate is true and the device supports the AI
     * assistant; for example, predicate true without AI assistant gives the plain cloud storage
     * intro. Each choice has a 4G variant for devices that support life free flow.
     */
    fun getIntroUrl(predicate: Boolean): String {
        return CloudServiceHelper.getSecurityUrl() + when {
            predicate && deviceInfo.isSupportAIAssistant() ->
                if (deviceInfo.isSupportLifeFreeFlowCloudStorage()) {
                    "/pages/intelligence-cloud-storage-intro-4g.html"
                } else {
                    "/pages/intelligence-cloud-storage-intro.html"
                }

            else -> if (deviceInfo.isSupportLifeFreeFlowCloudStorage()) {
                "/pages/cloud-storage-intro-4g.html"
            } else {
                "/pages/cloud-storage-intro.html"
            }
        }
    }

    /**
     * show true posts a LOADING PageLoadingModel for intent; show false goes to the base UI state
     * with msg, or "" when msg is null.
     */
    private fun toggleReqState(
        show: Boolean,
        intent: PageIntent,
        msg: String?
    ) {
        if (show) {
            postIntentStatus(
                intent,
                PageState.LOADING,
                msg
            )
        } else {
            updateBaseUIState(msg ?: "",false,null,null)
        }
    }


    // region 逻辑状态处理
    fun handleIntent(
        show: Boolean,
        intent: PageIntent,
        msg: String? = null
    ) {
        toggleReqState(show, intent, msg)
    }



    /**
     * Re-resolves deviceInfo for the new id and channel but leaves serviceInfo and couponGroups as
     * they were, so a reload is needed after a switch.
     */
    fun updateDevice(deviceID: String, chl: Int) {
        deviceId = deviceID
        channelId = chl
        deviceInfo =
            AppState.devInfoService.getDevice(deviceId, channelId, 0)
    }



    /**
     * postValue can be called from background callbacks, but values posted before the main thread
     * delivers them are merged, so an observer may see only the last one.
     */
    fun postIntentStatus(
        intent: PageIntent,
        status: PageState,
        msg: String? = null
    ) {
        _intentEvent.postValue(
            PageLoadingModel(
                intent, status,
                msg
            )
        )
    }

    fun refreshServiceInfo() {
        setServiceInfo( fetchServiceInfo())
    }

    /**
     * isError true posts intent with state, or INVALID when state is null; false ignores intent
     * and state and passes msg to updateBaseUIState(null, true, msg, null).
     */
    fun postErrorStatus(isError:Boolean = false,
                        intent:PageIntent = PageIntent.INVALID,
                        state:PageState? =null,
                        msg: String? = null){
        if (isError){
            postIntentStatus(intent, state?:PageState.INVALID, msg)
        }else{
            updateBaseUIState(null, true, msg, null)
        }

    }

    companion object

}
