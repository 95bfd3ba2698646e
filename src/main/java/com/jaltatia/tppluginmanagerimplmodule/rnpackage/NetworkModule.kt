/*
 * Bridges JavaScript calls from a React Native module named "TRNNetworkModule" to native
 * networking: session setup and teardown in TPNetworkContext, device discovery, cloud thumbnail
 * download with GIF decoding, encrypted-file download, and cloud or local device requests. Most
 * methods settle the JavaScript Promise with a string, usually JSON text. Cloud thumbnails pass
 * through several steps: download or cache check, then a decode queue, then a shared map of
 * waiting promises that is settled when the decoded GIF appears on disk. A lazily created
 * coroutine scope and a single decoder are shared by all calls, and onCatalystInstanceDestroy
 * cancels both and clears the fields so later calls create them again.
 */
package com.jaltatia.tppluginmanagerimplmodule.rnpackage

import app.async.RequestExecutor
import app.decode.GifDecoder
import decode.enqueueDecode
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.GsonBuilder
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tppluginmanagerimplmodule.bean.TPPluginDeviceInfo
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import deviceadd.OnvifDeviceCallback
import router.ARouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class NetworkModule(mContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mContext) {

    /**
     * Stays null until getMainScope first runs. Destroy resets it to null, so a call made after
     * that builds a new scope instead of reusing a cancelled one.
     */
    private var _mainScope: CoroutineScope? = null

    /**
     * Created by the first thumbnail that needs decoding and cleared on destroy.
     */
    private var decodeThread: GifDecoder? = null
    /**
     * getCloudThumbPath adds work to this queue and the GifDecoder reads from it, so the same
     * instance must be handed to the decoder.
     */
    private val decodeQueue: TPLIFOBlockingDeque<GifDecodeEvent> = TPLIFOBlockingDeque()
    /**
     * Maps a cached thumbnail file path to every promise waiting for its GIF. Repeated requests
     * for one path add to the same list and resolve together. Code reads or changes the map only
     * while holding a lock on the map itself.
     */
    private val pendingThumbs = mutableMapOf<String, MutableList<Promise>>()

    /**
     * Checks every pending path, not only the one just decoded, so one decoder callback can settle
     * several paths. Entries whose GIF is still missing stay in the map for a later callback.
     */
    private fun settleDecodedThumbs() {
        synchronized(pendingThumbs) {
            // An explicit iterator lets finished entries be removed during the loop without a
            // concurrent-modification error.
            val iter = pendingThumbs.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                // A null or empty path from the lookup counts as not decoded yet and skips the
                // entry.
                val gifPath = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(entry.key))
                    ?.takeIf { it.isNotEmpty() } ?: continue
                entry.value.forEach { p -> p.resolve(gifPath) }
                iter.remove()
            }
        }
    }

    /**
     * 获取去发现服务
     */
    private fun getAddService(): DeviceAddService? {
        // Looks the service up by route path on every call. The safe cast gives null for any other
        // type, and callers then skip their request.
        MethodTrace.enter(4688)
        val finder = ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation()
        MethodTrace.exit(4688)
        return finder as? DeviceAddService
    }


    /**
     * Settles the promise in one of three ways: reject "-1" when there is no cached thumbnail,
     * resolve at once when its GIF already exists, or park the promise and queue a decode.
     */
    private fun getCloudThumbPath(cloudDevice: DeviceForCloudStorage, time: Long, promise: Promise) {
        MethodTrace.enter(4783)
        val dlContext = TPDownloadManager.instance
            .getCachedCloudThumb(cloudDevice.cloudDeviceId, cloudDevice.cloudChannelId, time)?.path

        if (dlContext.isNullOrEmpty()) {
            promise.reject("-1", "")
        } else {
            val md5Path = UiHelper.getGifPathIfExists(
                TPEncryptUtils.getMD5Str(dlContext)
            ) ?: ""

            if (md5Path.isNotEmpty()) {
                promise.resolve(md5Path)
            } else {
                // The promise is registered before the decode is queued. If the order were
                // reversed, a fast decode could run settleDecodedThumbs before the promise is in
                // the map and leave it pending.
                synchronized(pendingThumbs) {
                    pendingThumbs.getOrPut(dlContext!!) { mutableListOf() }.add(promise)
                }
                decodeQueue.enqueueDecode(GifDecodeBean(dlContext!!, "", -1, 1))

                // Only one decoder is ever created. Later calls only enqueue, and each decoded
                // result settles the pending promises whose GIF now exists.
                if (decodeThread == null) {
                    // The decoder's callback argument is ignored; each callback rescans the whole
                    // map instead.
                    decodeThread = GifDecoder(decodeQueue, { _ ->
                        settleDecodedThumbs()
                    }, false)

                    // Runs in GlobalScope, not _mainScope, so only the explicit cancel in
                    // onCatalystInstanceDestroy stops it.
                    decodeThread!!.start(GlobalScope)
                }
            }
        }

        MethodTrace.exit(4783)
    }

    /**
     * Copies the discovery fields one to one. The only change is devType, which is converted from
     * subType by AppUtils.toDeviceTypeCode.
     */
    private fun transformDevice(bean: DeviceBeanFromOnvif): TPPluginDeviceInfo {
        MethodTrace.enter(4789)
        val dev = TPPluginDeviceInfo()

        dev.ip = bean.ip
        dev.alias = bean.alias
        dev.devModel = bean.model
        dev.mac = bean.mac
        dev.feature = bean.featureType
        dev.devType = AppUtils.toDeviceTypeCode(bean.subType)
        dev.username = bean.username
        dev.uuid = bean.uuid

        MethodTrace.exit(4789)
        return dev
    }

    @ReactMethod
    fun createDHTpdsSession(uuid: String, promise: Promise) {
        MethodTrace.enter(4721)
        // Resolves with whatever TPNetworkContext returns for the session.
        promise.resolve(TPNetworkContext.createDHTpdsSession(uuid))
        MethodTrace.exit(4721)
    }

    @ReactMethod
    fun createQRCodeTpdsSession(qrCode: String, uuid: String, promise: Promise) {
        MethodTrace.enter(4724)
        promise.resolve(
            TPNetworkContext.createQRCodeTpdsSession(qrCode, uuid)
        )
        MethodTrace.exit(4724)
    }

    /**
     * Returns nothing to JavaScript, so the caller gets no confirmation.
     */
    @ReactMethod
    fun destroyDHTpdsSession(uuid: String) {
        MethodTrace.enter(4727)
        TPNetworkContext.destroyDHTpdsSession(uuid)
        MethodTrace.exit(4727)
    }

    @ReactMethod
    fun destroyQRCodeTpdsSession(uuid: String) {
        MethodTrace.enter(4729)
        TPNetworkContext.destroyQRCodeTpdsSession(uuid)
        MethodTrace.exit(4729)
    }

    @ReactMethod
    fun discoverDevice(promise: Promise) {
        MethodTrace.enter(4738)
        // If the service lookup fails, the call is skipped.
        getAddService()?.fetchDeviceInfo(-1, object : OnvifDeviceCallback {
            override fun onDevicesFound(devs: java.util.ArrayList<DeviceBeanFromOnvif>) {
                MethodTrace.enter(4258)
                // Each found device is mapped and the list is serialized with Gson, so an empty
                // result resolves as "[]".
                promise.resolve(
                    GsonBuilder().create().toJson(
                        ArrayList<TPPluginDeviceInfo>().apply {
                            devs.forEach {
                                add(transformDevice(it))
                            }
                        }
                    )
                )
                MethodTrace.exit(4258)
            }

            // Not used; the promise is settled only by onDevicesFound or onError.
            override fun onStart() {

            }

            override fun onError(errCode: Int) {
                MethodTrace.enter(4255)
                // The numeric error code is sent as the rejection code string.
                promise.reject(errCode.toString(), "")
                MethodTrace.exit(4255)
            }
        }, "req_discover")
        MethodTrace.exit(4738)
    }

    @ReactMethod
    fun downloadCloudThumbIfNeeded(mac: String, snapshotURL: String, time: Double, promise: Promise) {
        MethodTrace.enter(4760)
        // Finds the cloud device id and channel for the MAC through a routed service. The cache
        // lookup and the download below both use that pair.
        val cloudDevice = (ARouter.getInstance()
            .build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage)
            .getCloudStorageDevice(mac, -1, 0)

        val tpDownloadManager = TPDownloadManager.instance
        // JavaScript numbers arrive as Double, and toLong drops the fraction, so 12.9 becomes 12.
        // The same truncated value is used for the cache check, the download and the later lookup
        // so their keys match.
        val lTime = time.toLong()
        val cacheCtx = tpDownloadManager.getCachedCloudThumb(
            cloudDevice.cloudDeviceId,
            cloudDevice.cloudChannelId,
            lTime
        )

        // A thumbnail that is missing or fails isValid is downloaded again instead of being used.
        if (cacheCtx != null && cacheCtx.isValid()) {
            getCloudThumbPath(cloudDevice, lTime, promise)
        } else {
            // Launched in the main scope but run on Dispatchers.Default, so destroy cancels it
            // while the download call stays off the main thread.
            getMainScope().launch(Dispatchers.Default) {
                tpDownloadManager.requestCloudThumbByUrl(
                    cloudDevice.cloudDeviceId, cloudDevice.cloudChannelId, lTime, snapshotURL
                ) { state, errCode, _, _, _ ->
                    // 5: download finished, 6: download failed
                    when (state) {
                        5 -> {
                            getCloudThumbPath(cloudDevice, lTime, promise)
                        }
                        6 -> {
                            promise.reject(errCode.toString(), "")
                        }
                    }
                }
            }
        }

        MethodTrace.exit(4760)
    }

    @ReactMethod
    fun downloadReqAesFile(url: String, promise: Promise) {
        MethodTrace.enter(4745)
        // Resolves with the local file path from the downloader when the download finishes.
        getMainScope().launch (Dispatchers.Default) {
            TPDownloadManager.instance.requestAesPhotoNoKey(url) { state, errCode, _, filePath, _ ->
                // 5: download finished, 6: download failed
                when (state) {
                    5 -> {
                        promise.resolve(filePath)
                    }
                    6 -> {
                        promise.reject(errCode.toString(), "")
                    }
                }
            }
        }
        MethodTrace.exit(4745)
    }

    /**
     * MainScope uses the main dispatcher by default; the launches in this class override it with
     * Dispatchers.Default.
     */
    fun getMainScope(): CoroutineScope {
        MethodTrace.enter(4690)
        // The scope is created lazily on first use and then reused. It is cancelled in
        // onCatalystInstanceDestroy, so coroutines it has launched stop with the bridge.
        if (_mainScope == null) _mainScope = MainScope()
        MethodTrace.exit(4690)
        return _mainScope!!
    }

    override fun getName(): String {
        // JavaScript finds this module by the name returned here.
        return "TRNNetworkModule"
    }

    /**
     * super runs first. Clearing both fields afterwards means the next thumbnail or download call
     * creates a new decoder or scope.
     */
    override fun onCatalystInstanceDestroy() {
        MethodTrace.enter(4695)
        super.onCatalystInstanceDestroy()
        
        decodeThread?.cancel()
        decodeThread = null
        _mainScope?.cancel()
        _mainScope = null
        MethodTrace.exit(4695)
    }

    @ReactMethod
    fun requestRealProductPictureUrl(deviceModel: String, bearRoute: Int, promise: Promise) {
        MethodTrace.enter(4741)
        getAddService()?.checkDeviceBindState(getMainScope(), deviceModel, bearRoute) { success, url ->
            MethodTrace.enter(4311)
            if (success) {
                promise.resolve(url)
            } else {
                promise.reject("-1", "")
            }
            MethodTrace.exit(4311)
        }
        MethodTrace.exit(4741)
    }

    @ReactMethod
    fun sendRequest(
        request: String,
        subUrl: String,
        serviceId: String,
        bearRoute: Int,
        promise: Promise,
        reqShareId: String? = "",
        reqMethod: String? = "",
    ) {
        MethodTrace.enter(4701)
        RequestExecutor.instance.executeSingleRequestWithScope(
            {
                TPNetworkContext.submitCloudRequestWithSubUrl(
                    subUrl, reqMethod ?: "", request, serviceId, null, false, reqShareId,
                    null, bearRoute, 0, false, null
                )
            },
            {
                MethodTrace.enter(4343)
                // The response is built as a JSON envelope, and the body is inserted unquoted, so
                // it must already be JSON text. For example, code 0 with body {"a":1} gives
                // {"error_code": 0, "result" : {"a":1}}, while code -5 gives {"error_code": -5}
                // and drops any body.
                promise.resolve("{\"error_code\": ${it.first}" + (if (it.first == 0 && it.second.isNotEmpty()) ", \"result\" : ${it.second}}" else "}"))
                MethodTrace.exit(4343)
            },
            {
                MethodTrace.enter(4354)
                // The failure value from RequestExecutor goes straight to reject without being
                // wrapped.
                promise.reject(it)
                MethodTrace.exit(4354)
            }
        )
        MethodTrace.exit(4701)
    }

    @ReactMethod
    fun sendRequestCloud(request: String, subUrl: String, bearRoute: Int, promise: Promise) {
        MethodTrace.enter(4704)
        sendRequest(request, subUrl, "service.cloud", bearRoute, promise)
        MethodTrace.exit(4704)
    }

    @ReactMethod
    fun sendRequestCloudTpds(request: String, uuid: String, xServValue: String, promise: Promise) {
        MethodTrace.enter(4709)
        RequestExecutor.instance.executeSingleRequestWithScope(
            {
                TPNetworkContext.submitCloudDeviceRequestWithTpds(request, uuid, xServValue)
            },
            {
                MethodTrace.enter(4395)
                promise.resolve(
                    if (it.second.isEmpty()) "{\"errcode\": ${it.first}}" else it.second
                )
                MethodTrace.exit(4395)
            },
            {
                MethodTrace.enter(4404)
                promise.reject(it)
                MethodTrace.exit(4404)
            }
        )
        MethodTrace.exit(4709)
    }

    @ReactMethod
    fun sendRequestLocal(request: String, ip: String, authKey: String?, promise: Promise) {
        MethodTrace.enter(4713)
        RequestExecutor.instance.executeSingleRequestWithScope(
            {
                TPNetworkContext.submitLocalDeviceRequest(request, ip, authKey ?: "")
            },
            {
                MethodTrace.enter(4436)
                promise.resolve(
                    if (it.second.isEmpty()) "{\"error_code\": ${it.first}}" else it.second
                )
                MethodTrace.exit(4436)
            },
            {
                MethodTrace.enter(4450)
                promise.reject(it)
                MethodTrace.exit(4450)
            }
        )
        MethodTrace.exit(4713)
    }

    @ReactMethod
    fun sendRequestLocalCoap(request: String, ip: String, authKey: String?, aseKey: String, promise: Promise) {
        MethodTrace.enter(4717)
        RequestExecutor.instance.executeSingleRequestWithScope(
            {
                TPNetworkContext.submitLocalDeviceRequestWithCoap(request, ip, authKey ?: "", aseKey)
            },
            {
                MethodTrace.enter(4493)
                promise.resolve(
                    if (it.second.isEmpty()) "{\"error_code\": ${it.first}}" else it.second
                )
                MethodTrace.exit(4493)
            },
            {
                MethodTrace.enter(4503)
                promise.reject(it)
                MethodTrace.exit(4503)
            }
        )
        MethodTrace.exit(4717)
    }

    @ReactMethod
    fun sendRequestLocalTpds(request: String, uuid: String, promise: Promise) {
        MethodTrace.enter(4719)
        RequestExecutor.instance.executeSingleRequestWithScope(
            {
                TPNetworkContext.submitLocalDeviceRequestWithTpds(request, uuid)
            },
            {
                MethodTrace.enter(4660)
                promise.resolve(
                    if (it.second.isEmpty()) "{\"errcode\": ${it.first}}" else it.second
                )
                MethodTrace.exit(4660)
            },
            {
                MethodTrace.enter(4671)
                promise.reject(it)
                MethodTrace.exit(4671)
            }
        )
        MethodTrace.exit(4719)
    }

    @ReactMethod
    fun sendRequestBizCloud(request: String, subUrl: String, shareID: String, promise: Promise) {
        MethodTrace.enter(4733)
        sendRequest(request, subUrl, "service.bizCloud", 0, promise, shareID)
        MethodTrace.exit(4733)
    }

    @ReactMethod
    fun sendRequestMsgAlarm(request: String, promise: Promise) {
        MethodTrace.enter(4731)
        sendRequest(request, "/msg-alarm/app", "service.msgAlarmCloud", 0, promise)
        MethodTrace.exit(4731)
    }

    @ReactMethod
    fun sendRequestPassThrough(request: String, bearRouter: Int, promise: Promise) {
        MethodTrace.enter(4707)
        sendRequestCloud(request, "/biz/v1/passthrough", bearRouter, promise)
        MethodTrace.exit(4707)
    }

    @ReactMethod
    fun sendRequestPassThroughForShare(request: String, shareId: String, bearRouter: Int, promise: Promise) {
        MethodTrace.enter(4708)
        sendRequest(request, "/biz/v1/passthroughForShare", "service.cloud", bearRouter, promise, shareId)
        MethodTrace.exit(4708)
    }

    @ReactMethod
    fun sendRequestShopCloud(request: String, subUrl: String, method: String, promise: Promise) {
        MethodTrace.enter(4736)
        sendRequest(request, subUrl, "service.shoppingCloud", 0, promise, "", method)
        MethodTrace.exit(4736)
    }
}
