/*
 * Answers bridge calls that arrive as JSON request strings: each entry point parses the string
 * with parseMap, checks the keys it needs by type, and builds a JSON object with an error_code
 * and, on success, a result, though getFlowCardInfoList only sets result. Synchronous getters
 * return that JSON directly. The req-prefixed methods and the flow-card methods instead hand it to
 * a completion callback once a cloud or cache request answers, filling a fresh per-call map that
 * the callback captures. serviceForType maps a service type to a ServeTransApi manager, while type
 * 17 is served by LocationModuleProvider instead. Transfer-device requests go through
 * requestServiceTransfer, which can re-enter itself through dispatchServiceTransfer with cache
 * reuse, and most methods and callbacks bracket their work with MethodTrace enter and exit calls.
 */
package bridgeapi

import flowcard.FlowCardManager
import flowcard.cloudBatchReqGetFlowCardInfos
import flowcard.cloudReqGetFlowCardInfo
import com.jaltatia.superapp.bridge.service.BridgeServiceFragment
import com.jaltatia.superapp.bridge.service.CloudServiceInfo4Web
import com.jaltatia.superapp.bridge.service.DeviceForService4Web
import com.jaltatia.superapp.bridge.service.FlowCardInfo4Web
import com.jaltatia.superapp.bridge.service.ServeTransInfo4Web
import com.jaltatia.tpbridge.utils.getTopActivityOrRoot
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.cloudstorage.CloudAIServiceManagerImpl
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.cloudstorage.LocationModuleProvider
import app.cloudstorage.ServeTransApi
import tracelog.MethodTrace
import app.cloudservice.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.bridge.callCompletion as call
import app.async.ResponseCallback

/**
 * Keeps no state besides scope; each entry point builds its own response map, which async
 * callbacks capture and fill, so calls do not see each other's results.
 */
object CloudServiceBridge {

    /**
     * Asks for the flow cards of one device through the scope-bound cloudReqGetFlowCardInfo and
     * answers via completion. A missing or non-string cloudDeviceID answers -601701 at once, a
     * failed request answers -601702, and success answers error_code 0 with the cards converted by
     * FlowCardInfo4Web.
     */
    @JvmStatic
    fun cloudReqGetFlowCardInfo(requestParams: String, completion: (String) -> Unit) {
        MethodTrace.enter(52750)
        val responseDataMap = HashMap<String, Any?>()
        val reqParams = requestParams.parseMap()
        (reqParams["cloudDeviceID"] as? String)?.run {
            // Inside run, this is the device ID string; the response may arrive after this method
            // returns, so the map is filled and completion called only in the callback.
            scope.cloudReqGetFlowCardInfo(this) { errorCode, flowCardInfoBeanList ->
                MethodTrace.enter(52669)
                if (errorCode == 0) {
                    responseDataMap["result"] = flowCardInfoBeanList.map { clientFlowCardInfo ->
                        FlowCardInfo4Web.fromFlowCardInfoBean(clientFlowCardInfo)
                    }
                    responseDataMap["error_code"] = 0
                } else {
                    // Any nonzero code from the request is collapsed into -601702; the original
                    // code is not passed on.
                    responseDataMap["error_code"] = -601702
                }
                completion.call(responseDataMap.toJsonString())
                MethodTrace.exit(52669)
            }
        } ?: run {
            responseDataMap["error_code"] = -601701
            completion.call(responseDataMap.toJsonString())
        }
        MethodTrace.exit(52750)
    }

    /**
     * Batch form of the flow card query: cloudDeviceIDList entries that are not strings are
     * dropped, e.g. ["a", 3, "b"] becomes ["a", "b"]. Only a missing or non-list value gives
     * -601701, so an empty or all-non-string list is still sent as an empty request.
     */
    @JvmStatic
    fun cloudBatchReqGetFlowCardInfos(requestParams: String, completion: (String) -> Unit) {
        MethodTrace.enter(52789)
        val responseDataMap = HashMap<String, Any?>()
        val reqParams = requestParams.parseMap()
        (reqParams["cloudDeviceIDList"] as? List<*>)?.mapNotNull {
            it as? String
        }?.run {
            // ArrayList(this) copies the filtered IDs into the ArrayList type the batch call
            // takes.
            cloudBatchReqGetFlowCardInfos(scope, ArrayList(this)) { errorCode, flowCardInfoBeanList ->
                MethodTrace.enter(52623)
                if (errorCode == 0) {
                    responseDataMap["result"] = flowCardInfoBeanList.map { clientFlowCardInfo ->
                        FlowCardInfo4Web.fromFlowCardInfoBeanWithDevID(clientFlowCardInfo)
                    }
                    responseDataMap["error_code"] = 0
                } else {
                    responseDataMap["error_code"] = -601702
                }
                completion.call(responseDataMap.toJsonString())
                MethodTrace.exit(52623)
            }
        } ?: run {
            responseDataMap["error_code"] = -601701
            completion.call(responseDataMap.toJsonString())
        }
        MethodTrace.exit(52789)
    }

    /**
     * Returns the flow cards already held by FlowCardManager without any request; requestParams is
     * not read, and the response has only result, with no error_code.
     */
    @JvmStatic
    fun getFlowCardInfoList(requestParams: String): String {
        MethodTrace.enter(52724)
        val responseDataMap = HashMap<String, Any?>()
        responseDataMap["result"] =
            FlowCardManager.getInstance().getCardInfoList().map {
                FlowCardInfo4Web.fromFlowCardInfoBeanWithDevID(it)
            }
        val string = responseDataMap.toJsonString()
        MethodTrace.exit(52724)
        return string
    }

    /**
     * Main-dispatcher scope shared by the flow card and cloud service requests; as a property of
     * the object it is initialized when the object is first used, before any method body runs.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Reads service info synchronously. cloudDeviceID must be non-empty and channelID and
     * serviceType must parse as Int (a string such as "1" counts as missing), else -601702. An
     * unknown service type or no stored info still yields error_code 0, just without result.
     */
    @JvmStatic
    fun getCloudServiceInfo(requestParams: String): String {
        MethodTrace.enter(53422)
        val responseDataMap = HashMap<String, Any?>()
        val reqParams = requestParams.parseMap()

        val cloudDeviceID = reqParams["cloudDeviceID"] as? String
        val channelID = reqParams["channelID"] as? Int
        val serviceType = reqParams["serviceType"] as? Int

        if (cloudDeviceID.isNullOrEmpty() || channelID == null || serviceType == null) {
            responseDataMap["error_code"] = -601702
        } else {
            val service = serviceForType(serviceType)
            val cloudServiceInfo = service?.getCloudStorageServiceInfo(cloudDeviceID, channelID)
            if (cloudServiceInfo != null) {
                responseDataMap["result"] = CloudServiceInfo4Web.fromCloudStorageServiceInfo(cloudServiceInfo)
            }
            responseDataMap["error_code"] = 0
        }

        val string = responseDataMap.toJsonString()
        MethodTrace.exit(53422)
        return string
    }

    /**
     * Looks up the device record for cloudDeviceID, channelID and listType in
     * AppState.devInfoService; the same missing-key rule as getCloudServiceInfo gives -601702,
     * otherwise result is always set from the lookup.
     */
    @JvmStatic
    fun getDeviceForService(requestParams: String): String {
        MethodTrace.enter(53365)
        val responseDataMap = HashMap<String, Any?>()
        val reqParams = requestParams.parseMap()

        val cloudDeviceID = reqParams["cloudDeviceID"] as? String
        val channelID = reqParams["channelID"] as? Int
        val listType = reqParams["listType"] as? Int

        if (cloudDeviceID.isNullOrEmpty() || channelID == null || listType == null) {
            responseDataMap["error_code"] = -601702
        } else {
            val deviceForService = AppState.devInfoService.getDevice(cloudDeviceID, channelID, listType)
            responseDataMap["result"] = DeviceForService4Web.fromService(deviceForService)
            responseDataMap["error_code"] = 0
        }

        val string = responseDataMap.toJsonString()
        MethodTrace.exit(53365)
        return string
    }

    /**
     * Asynchronous form of getCloudServiceInfo, but the ID is read from deviceID, not
     * cloudDeviceID. Validation failures answer -601702 at once; otherwise the manager for
     * serviceType issues the request on scope and its callback answers.
     */
    @JvmStatic
    fun reqGetCloudServiceInfo(requestParams: String, completion: (String) -> Unit) {
        MethodTrace.enter(53472)
        val responseDataMap = HashMap<String, Any?>()
        val reqParams = requestParams.parseMap()

        val cloudDeviceID = reqParams["deviceID"] as? String
        val channelID = reqParams["channelID"] as? Int
        val serviceType = reqParams["serviceType"] as? Int

        if (cloudDeviceID.isNullOrEmpty() || channelID == null || serviceType == null) {
            responseDataMap["error_code"] = -601702
            completion.call(responseDataMap.toJsonString())
        } else {
            serviceForType(serviceType)?.createCloudRequest(scope, cloudDeviceID, channelID, object : ResponseCallback<CloudStorageServiceInfo?> {
                // Overridden only to wrap the default onRequest in a trace pair.
                override fun onRequest() {
                    MethodTrace.enter(52675)
                    super.onRequest()
                    MethodTrace.exit(52675)
                }

                override fun callback(errorCode: Int, t: CloudStorageServiceInfo?, error: String) {
                    MethodTrace.enter(52672)
                    // The request's error code is passed through unchanged; result is added only
                    // when the code is 0 and info arrived, so code 0 with null info answers
                    // error_code 0 and no result.
                    if (errorCode == 0 && t != null) {
                        responseDataMap["result"] = CloudServiceInfo4Web.fromCloudStorageServiceInfo(t)
                    }
                    responseDataMap["error_code"] = errorCode
                    completion.call(responseDataMap.toJsonString())
                    MethodTrace.exit(52672)
                }

            }) ?: run {
                // Reached when serviceType has no manager, i.e. anything other than 0, 15 or 5, so
                // completion is still called once.
                responseDataMap["error_code"] = -601702
                completion.call(responseDataMap.toJsonString())
            }
        }
        MethodTrace.exit(53472)
    }

    /**
     * Public entry into requestServiceTransfer; the transfer callback calls it to repeat the
     * request with reuseCache true, passing the same map and completion, so only that repeat
     * answers the caller.
     */
    fun dispatchServiceTransfer(serviceType: Int?, tServiceMgr: ServeTransApi?, resultData: HashMap<String, Any?>, completion: (String) -> Unit, reuseCache: Boolean) {
        MethodTrace.enter(53736)
        requestServiceTransfer(serviceType, tServiceMgr, resultData, completion, reuseCache)
        MethodTrace.exit(53736)
    }

    /**
     * Requests the transfer device list and answers via completion. For any type other than 17 the
     * caller must pass a non-null tServiceMgr: with null, no request is made and completion is
     * never called; reqGetServiceTransferDevices checks this before calling.
     */
    private fun requestServiceTransfer(serviceType: Int?, tServiceMgr: ServeTransApi?,
                                       resultDataMap: HashMap<String, Any?>, completion: (String) -> Unit, reuseCache: Boolean) {
        MethodTrace.enter(53729)
        val requestCallback = object : ResponseCallback<Int> {
            override fun onRequest() {
                MethodTrace.enter(52729)
                super.onRequest()
                MethodTrace.exit(52729)
            }

            override fun callback(errorCode: Int, paramCount: Int, error: String) {
                MethodTrace.enter(52727)
                when {
                    // This branch must come before the plain success branch: code 0 with
                    // paramCount 20 triggers a second request with cache reuse instead of
                    // answering, while code 0 with, say, paramCount 3 falls to the next branch and
                    // answers.
                    errorCode == 0 && paramCount == 20 -> {
                        //刷新unbind_devices列表
                        dispatchServiceTransfer(serviceType, tServiceMgr, resultDataMap, completion, true)
                    }
                    errorCode == 0 -> {
                        // After a successful request the list is read back locally:
                        // LocationModuleProvider's cache for type 17, otherwise the manager's full
                        // list; with no manager the result key is left out but error_code is still
                        // 0.
                        val updateResultList = when (serviceType) {
                            17 -> LocationModuleProvider.getCachedServiceList()
                            else -> tServiceMgr?.listAllServeTrans()
                        }
                        val resultList = updateResultList?.map { ServeTransInfo4Web.fromServeTransBean(it) }
                        if (resultList != null) {
                            resultDataMap["result"] = resultList
                        }

                        resultDataMap["error_code"] = 0
                        completion.call(resultDataMap.toJsonString())
                    }
                    else -> {
                        // Failure passes the request's own error code through to the caller.
                        resultDataMap["error_code"] = errorCode
                        completion.call(resultDataMap.toJsonString())
                    }
                }
                MethodTrace.exit(52727)
            }
        }

        //网络请求更新
        when (serviceType) {
            // Type 17 has no ServeTransApi manager and is served by LocationModuleProvider; both
            // paths share requestCallback, so the answering logic is the same.
            17 -> {
                LocationModuleProvider.fetchServiceList(reuseCache, requestCallback)
            }
            else -> {
                tServiceMgr?.cloudReqGetTransferDevices(reuseCache, requestCallback)
            }
        }
        MethodTrace.exit(53729)
    }

    /**
     * Maps a service type to its manager: 0 and 15 share the cloud storage manager, 5 gets the AI
     * manager, and every other value, including 17, gives null, which callers treat as unsupported
     * or route to LocationModuleProvider.
     */
    private fun serviceForType(type: Int): ServeTransApi? {
        return when (type) {
            0, 15 -> {
                CloudStorageServiceManagerImpl
            }
            5 -> {
                CloudAIServiceManagerImpl
            }
            else -> {
                null
            }
        }
    }

    /**
     * Synchronous transfer device listing: serviceTransferEntry 0 reads the manager's cached list,
     * any other value its full list. Types without a manager fall back to LocationModuleProvider's
     * cache for 17 and an empty list otherwise, so every request with both keys answers error_code
     * 0; missing keys give -601702.
     */
    @JvmStatic
    fun getServiceTransferDevices(requestParams: String): String {
        MethodTrace.enter(53523)
        val responseDataMap = HashMap<String, Any?>()
        val reqParams = requestParams.parseMap()

        val serviceType = reqParams["serviceType"] as? Int
        val transferEntry = reqParams["serviceTransferEntry"] as? Int

        if (serviceType == null || transferEntry == null) {
            responseDataMap["error_code"] = -601702
        } else {
            val serviceTransferDevices = serviceForType(serviceType)?.run {
                when (transferEntry) {
                    //查询本地数据
                    0 -> listCachedServeTrans()
                    //查询所有
                    else -> listAllServeTrans()
                }
            } ?: run {
                when (serviceType) {
                    17 -> {
                        LocationModuleProvider.getCachedServiceList()
                    }
                    else -> {
                        emptyList()
                    }
                }
            }

            responseDataMap["result"] = serviceTransferDevices.map {
                ServeTransInfo4Web.fromServeTransBean(it)
            }
            responseDataMap["error_code"] = 0
        }

        val string = responseDataMap.toJsonString()
        MethodTrace.exit(53523)
        return string
    }

    /**
     * 在顶层 CommonBaseActivity 中调用 BridgeServiceFragment 的支付函数
     */
    @JvmStatic
    fun pay(requestParams: String): String {
        // Returns JSON carrying only error_code, which says whether a payment was started, not its
        // outcome. It stays at -601701 when payType is missing or not an Int, or when payType is
        // neither 10 nor 20.
        MethodTrace.enter(53712)
        val topActivity = getTopActivityOrRoot()
        val resultMap = HashMap<String, Any?>()
        resultMap["error_code"] = -601701

        val reqParams = requestParams.parseMap()
        (reqParams["payType"] as? Int)?.let { payType ->
            val orderInfo = reqParams["orderInfo"].toJsonString().parseMap()

            // orderInfo is serialized back to JSON and parsed again so it can be read as a map;
            // each missing field defaults to 0 or an empty string, and the inner payType given to
            // setPayInfo is read separately from the outer payType that picks the payment path.
            val order = CloudStorageOrderBean(CloudStorageOrderBean.OrderType.OrderPay)
            val iType = orderInfo["payType"] as? Int ?: 0
            val sAppID = orderInfo["appID"] as? String ?: ""
            val sSign = orderInfo["sign"] as? String ?: ""
            val sTimeStamp = orderInfo["timeStamp"] as? String ?: ""
            val sPartnerID = orderInfo["partnerID"] as? String ?: ""
            val sPrepayID = orderInfo["prePayID"] as? String ?: ""
            val packageValue = orderInfo["packageValue"] as? String ?: ""

            val nonceStr = orderInfo["nonceStr"] as? String ?: ""
            val bizContent = orderInfo["bizContent"] as? String ?: ""
            val charSet = orderInfo["charSet"] as? String ?: ""
            val signType = orderInfo["signType"] as? String ?: ""
            order.setPayInfo(iType, sAppID, sSign, sTimeStamp, sPartnerID, sPrepayID, packageValue,
                nonceStr, bizContent, charSet, signType)//各渠道支付信息
            // An activity of type CommonBaseActivity and a BridgeServiceFragment under the tag
            // bridge_fragment_tag are both required; lacking either gives -601702 and nothing is
            // started.
            if (topActivity is CommonBaseActivity<*>) {
                val tagFragment = topActivity.supportFragmentManager.findFragmentByTag("bridge_fragment_tag")
                if (tagFragment is BridgeServiceFragment) {
                    // The outer payType is stored in the fragment's data map before it is checked,
                    // so it is stored even for unsupported values.
                    tagFragment.getDataMapInternal()["payType"] = payType
                    when (payType) {
                        10 -> {
                            tagFragment.startAliPay(order)
                        }
                        20 -> {
                            tagFragment.startOrderPay(order)
                        }
                        else -> {
                            // Unsupported types return early with the initial -601701, exiting the
                            // trace first so enter and exit stay paired.
                            val unsupportedResponse = resultMap.toJsonString()
                            MethodTrace.exit(53712)
                            return unsupportedResponse
                        }
                    }
                    resultMap["error_code"] = 0
                } else {
                    resultMap["error_code"] = -601702
                }
            } else {
                resultMap["error_code"] = -601702
            }
        }

        val responseDataMap = resultMap.toJsonString()
        MethodTrace.exit(53712)
        return responseDataMap
    }

    /**
     * Asynchronous transfer device listing: a missing serviceType, or a type other than 17 with no
     * manager, answers -601701 at once; type 17 goes ahead with a null manager. The first request
     * always uses reuseCache false.
     */
    @JvmStatic
    fun reqGetServiceTransferDevices(requestParams: String, completion: (String) -> Unit) {
        MethodTrace.enter(53545)
        val resultDataMap = HashMap<String, Any?>()

        val serviceType = requestParams.parseMap()["serviceType"] as? Int

        if (serviceType == null) {
            resultDataMap["error_code"] = -601701
            completion.call(resultDataMap.toJsonString())
            MethodTrace.exit(53545)
            return
        }
        val tServiceMgr = serviceForType(serviceType)
        if (serviceType != 17 && tServiceMgr == null) {
            resultDataMap["error_code"] = -601701
            completion.call(resultDataMap.toJsonString())
            MethodTrace.exit(53545)
            return
        }
        requestServiceTransfer(serviceType, tServiceMgr, resultDataMap, completion, false)
        MethodTrace.exit(53545)
    }

    /**
     * Lists other devices the service could be transferred to: candidates come from
     * AppState.deviceListService.getDeviceList(0), the requesting device and channel are left out,
     * and the rest go into one batch update whose cached results form the answer. Missing
     * deviceID, channelID or serviceType gives -601702.
     */
    @JvmStatic
    fun reqGetTransferredDevices(requestParams: String, completion: (String) -> Unit) {

        MethodTrace.enter(53654)
        val resultDataMap = HashMap<String, Any?>()
        val reqParams = requestParams.parseMap()
        val cloudDeviceID = reqParams["deviceID"] as? String
        val channelID = reqParams["channelID"] as? Int
        val serviceType = reqParams["serviceType"] as? Int
        if (cloudDeviceID.isNullOrEmpty() || channelID == null || serviceType == null) {
            resultDataMap["error_code"] = -601702
            completion.call(resultDataMap.toJsonString())
        } else {
            val tServiceMgr = serviceForType(serviceType)
            var unbindDevices = AppState.deviceListService.getDeviceList(0)
            val devIDList = ArrayList<String>()
            val channelIDList = ArrayList<Int>()
            // Only types 5 and 0 can select devices; for any other type, including 15, no device
            // passes the filter and the answer is an empty result with error_code 0.
            val isAIAssistant = serviceType == 5
            val isCloudStorage = serviceType == 0
            // A device qualifies only if it is not isOthers, is bound, is not a doorbell dual
            // device, and supports the feature for the requested type.
            unbindDevices.forEach { unbindDevice ->
                //是否已绑定
                if (!unbindDevice.isOthers && unbindDevice.isBind
                        && !unbindDevice.isDoorbellDualDevice
                        && ((isAIAssistant && unbindDevice.isSupportAIAssistant)
                                || (isCloudStorage && unbindDevice.isSupportCloudStorage))) {
                    when {
                        unbindDevice.isNVR //nvr
                                || unbindDevice.isSupportMultiSensor -> {
                            // devIDList and channelIDList are filled in step, so index i of one
                            // pairs with index i of the other. Example: a request for device A
                            // channel 1 with an NVR A holding channels 0, 1, 2 adds (A, 0) and (A,
                            // 2); an NVR B adds all its channels.
                            unbindDevice.channelList.forEach { channel ->
                                //除去自己外的cloudDeviceID和channelID数组
                                if (cloudDeviceID != unbindDevice.cloudDeviceID
                                        || channelID != channel.getChannelID() ) {
                                    devIDList.add(unbindDevice.cloudDeviceID)
                                    channelIDList.add(channel.getChannelID())
                                }
                            }
                        }
                        else -> {
                            // Single-channel devices are added with channel 0 unless they are the
                            // requesting device, whatever channelID was asked for.
                            if(cloudDeviceID != unbindDevice.cloudDeviceID){
                                channelIDList.add(0)//ipc channelID == 0
                                devIDList.add(unbindDevice.cloudDeviceID)
                            }
                        }
                    }
                }
            }
            // With no candidates no request is made and the answer is an empty result with
            // error_code 0.
            if (devIDList.isEmpty()) {

                resultDataMap["result"] = emptyList<Any?>()
                resultDataMap["error_code"] = 0
                completion.call(resultDataMap.toJsonString())
            } else {
                // The batch call gets the ID list, the channel IDs as an IntArray and the pair
                // count; the last argument is a label built from the manager's class name. If
                // serviceType had no manager, the fallback below answers -601702.
                tServiceMgr?.cloudReqBatchUpdate(devIDList, channelIDList.toIntArray(), devIDList.size, true, object : ResponseCallback<Int> {
                    override fun onRequest() {

                    }

                    override fun callback(errorCode: Int, paramCount: Int, error: String) {
                        MethodTrace.enter(52732)
                        // On success the answer is the manager's cached list, read after the batch
                        // update; the request's error code is passed through either way.
                        if (errorCode == 0) {
                            tServiceMgr.listCachedServeTrans().let { cachedServiceList ->
                                resultDataMap["result"] = cachedServiceList.map {
                                    ServeTransInfo4Web.fromServeTransBean(it)
                                }
                            }
                        }
                        resultDataMap["error_code"] = errorCode
                        completion.call(resultDataMap.toJsonString())
                        MethodTrace.exit(52732)
                    }
                }, tServiceMgr.javaClass.simpleName + "_cloudReqGetTransferAvailableTargetDevices") ?: run {
                    resultDataMap["error_code"] = -601702
                    completion.call(resultDataMap.toJsonString())
                }
            }
        }
        MethodTrace.exit(53654)
    }

}
