/*
 * Exposes device discovery, cloud thumbnail download with GIF decoding, AES file download and
 * local and cloud requests to React Native JavaScript, and each call settles the Promise that JS
 * passed in. Cloud thumbnail calls first make sure the thumbnail is downloaded. They then return a
 * disk-cached GIF, or queue a decode and hold the promise until the shared decode thread reports
 * the result. Coroutine work runs in one lazily created main scope, and the decode thread is
 * created once. Both are torn down when the React instance is destroyed and are recreated on
 * demand afterwards.
 */
package com.jaltatia.superapp.rnpackage

import cloudstorage.CloudStorageDevice
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.GsonBuilder
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.CloudThumbnailInfo
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tppluginmanager.bean.TPPluginDeviceInfo
import devicediscovery.DeviceDiscoveryCallback
import devicediscovery.DeviceDiscoveryManager
import gifdecode.GifDecodeCallback
import gifdecode.GifDecodeThread
import gifdecode.GifDecodeUtils
import queue.EventQueue
import request.RequestLauncher
import service.DeviceServiceProvider
import util.AppExecutor
import util.IPCUtils
import qi.a1_2
import qi.n1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class NetworkModule(mContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mContext) {
    override fun getName(): String {
        // JavaScript reaches this module under this name, so renaming it breaks every JS caller.
        return "TRNNetworkModule"
    }

    //region discover device

    private fun transformDevice(device: DeviceBeanFromOnvif): TPPluginDeviceInfo {
        // Fields are copied one to one, except devType, which is derived from the device's subType
        // through AppExecutor.
        return TPPluginDeviceInfo().apply {
            this.ip = device.ip
            this.alias = device.alias
            this.devModel = device.model
            this.mac = device.mac
            this.feature = device.featureType
            this.devType = AppExecutor.getDevTypeBySubType(device.subType)
            this.username = device.username
        }
    }

    @ReactMethod
    fun discoverDevice(promise: Promise) {

        // The promise resolves once from onDevicesFound with a JSON array of the converted
        // devices. If discovery fails, it is rejected with the numeric failure code as the error
        // code and an empty message.
        DeviceDiscoveryManager.instance.discoverDevices(
            -1,
            object : DeviceDiscoveryCallback {
                override fun onDevicesFound(deviceBeanFromOnvifList: ArrayList<DeviceBeanFromOnvif>) {
                    val list = deviceBeanFromOnvifList.map {
                        transformDevice(it)
                    }
                    promise.resolve(
                        GsonBuilder().create().toJson(list)
                    )
                }

                override fun onFailure(i: Int) {
                    promise.reject(i.toString(), "")
                }

                // No action is needed here; the promise stays pending until onDevicesFound or
                // onFailure runs.
                override fun onStart() {
                }
            },
            "req_discover"
        )
    }

    //endregion

    //region decode GIF

    private fun getCloudThumbPath(
        device: CloudStorageDevice,
        imageId: Long,
        promise: Promise
    ) {
        val t: CloudThumbnailInfo? =
            TPDownloadManager.instance.getCloudThumbnailInfo(device.getCloudDeviceId(), device.getChannelId(), imageId)

        val url = t?.path
        // A missing record and an empty path are treated alike, so both reject with code "-1".
        if (url.isNullOrEmpty()) {
            promise.reject((-1).toString(), "")
            return
        }

        // The MD5 of the source URL keys the disk cache, so a GIF decoded earlier for the same URL
        // is returned without decoding it again.
        val md5Path = TPEncryptUtils.getMD5Str(url)
        val cachedGifPath: String = IPCUtils.getDiskCachedGifPath(md5Path) ?: ""
        if (cachedGifPath.isNotEmpty()) {
            promise.resolve(cachedGifPath)
            return
        }

        val queue = decodeQueue
        val bean = GifDecodeBean(url, "", -1, 1)
        // The promise is registered before the task is queued, so even a fast result finds it. Two
        // calls for the same URL wait in one list and are resolved together by the first matching
        // result.
        synchronized(pendingDecodePromises) { pendingDecodePromises.getOrPut(url) { ArrayList() }.add(promise) }
        GifDecodeUtils.offerDecodeTask(queue, bean)
        // Only one decode thread is ever created; each decoded result settles the pending promises
        // queued for its source path.
        decodeThread ?: GifDecodeThread(decodeQueue, object : GifDecodeCallback {
            override fun onGifDecoded(gifDecodeBean: GifDecodeBean) {
                synchronized(pendingDecodePromises) { pendingDecodePromises.remove(gifDecodeBean.originalPath) }
                    ?.forEach { it.resolve(gifDecodeBean.resultGifPath) }
            }
        }, false).also {
            // The thread is stored before it starts, so later calls reuse it instead of creating
            // another.
            decodeThread = it
            decodeThread?.startDecode(n1_2.a)
        }
    }

    /**
     * The same queue instance is given to offerDecodeTask and to the decode thread.
     */
    private val decodeQueue = EventQueue<GifDecodeEvent>()
    /**
     * This map is filled on the calling thread and drained from the decode callback, so every
     * access holds a lock on the map.
     */
    private val pendingDecodePromises = HashMap<String, MutableList<Promise>>()
    /**
     * This is null until the first decode request and becomes null again after
     * onCatalystInstanceDestroy.
     */
    private var decodeThread: GifDecodeThread? = null

    @ReactMethod
    fun downloadCloudThumbIfNeeded(
        mac: String,
        snapshotURL: String,
        imageId: Double,
        promise: Promise
    ) {

        // The cloud-storage service is looked up by route path and cast, and the device is
        // resolved from mac with fixed extra arguments.
        val device = (ARouter.getInstance()
            .build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage)
            .getCloudStorageDevice(mac, -1, 0)

        // JS numbers arrive as Double and are truncated by toLong, so 12345.0 becomes 12345.
        val t: CloudThumbnailInfo? =
            TPDownloadManager.instance.getCloudThumbnailInfo(device.getCloudDeviceId(), device.getChannelId(), imageId.toLong())

        // Only a missing or invalid record triggers a download; a valid one goes straight to the
        // cache check and decode.
        if (t == null || !t.isValid) {
            getMainScope().launch(a1_2.c()) {
                TPDownloadManager.instance.downloadCloudThumbnail(
                    device.getCloudDeviceId(),
                    device.getChannelId(),
                    imageId.toLong(),
                    snapshotURL,
                    object : DownloadCallbackWithID {
                        override fun onCallback(
                            what: Int,
                            errCode: Int,
                            thumbnail_id: Long,
                            currentPath: String,
                            currentFileSize: Long
                        ) {
                            // Any other value of what is ignored, so only 5 or 6 settles the
                            // promise.
                            when (what) {
                                // download finished
                                5 ->
                                    getCloudThumbPath(device, imageId.toLong(), promise)

                                // download failed
                                6 ->
                                    promise.reject(errCode.toString(), "")
                            }
                        }
                    }
                )
            }

        } else {
            getCloudThumbPath(device, imageId.toLong(), promise)
        }
    }
    private var _mainScope: CoroutineScope? = null
    /**
     * The scope is created on first use and reused until onCatalystInstanceDestroy clears it.
     */
    fun getMainScope() =
        _mainScope ?: MainScope().also { _mainScope = it }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Clearing the thread lets a later getCloudThumbPath start a fresh one. Cancelling the
        // scope stops coroutines launched through it, and nulling it makes getMainScope build a
        // new scope.
        decodeThread?.stopDecode()
        decodeThread = null
        _mainScope?.cancel()
        _mainScope = null
    }

    //endregion

    //region AES file download
    @ReactMethod
    fun downloadReqAesFile(url: String, promise: Promise) {
        // The download starts from a coroutine in the shared scope, and on completion the promise
        // resolves with the local file path.
        getMainScope().launch(a1_2.c()) {
            TPDownloadManager.instance.downloadAesFile(
                url, object : DownloadCallbackWithID {
                    override fun onCallback(
                        what: Int,
                        errCode: Int,
                        thumbnail_id: Long,
                        currentPath: String,
                        currentFileSize: Long
                    ) {
                        when (what) {
                            // download finished
                            5 ->
                                promise.resolve(currentPath)

                            // download failed
                            6 ->
                                promise.reject(errCode.toString(), "")
                        }
                    }

                }
            )
        }
    }

    //endregion


    //region request real pruduct picture url
    @ReactMethod
    fun requestRealProductPictureUrl(deviceModel: String, imageId: Int, promise: Promise) {
        // The shared main scope is handed to the service. A false result rejects with "-1" and an
        // empty message.
        DeviceServiceProvider.getDeviceService()
            .requestRealProductPictureUrl(getMainScope(), deviceModel, imageId
            ) { result: Boolean, url: String ->
                if (result) {
                    promise.resolve(url)
                } else {
                    promise.reject((-1).toString(), "")
                }
            }
    }
    //endregion

    //region Local
    @ReactMethod
    fun sendRequestLocal(request: String, ip: String, passDeviceType: String?, promise: Promise) {
        // launchRequest takes the request body, a success handler and an error handler. The string
        // the body returns is what the success handler receives as it.
        RequestLauncher.launchRequest(null, {
            return@launchRequest(
                TPNetworkContext.submitLocalDeviceRequest(
                    request,
                    ip,
                    passDeviceType ?: ""
                )
            )
        }, {
            // An empty response is replaced with a JSON error object, so JS always receives
            // parseable JSON.
            if (it.isEmpty())
                promise.resolve("{\"error_code\": -1}")
            else
                promise.resolve(it)
        }, {
            promise.reject(it)
        })
    }

    @ReactMethod
    fun sendRequestLocalCoap(
        request: String,
        ip: String,
        passDeviceType: String?,
        aseKey: String,
        promise: Promise
    ) {
        // This follows the same flow as sendRequestLocal, with aseKey also passed to the CoAP
        // submit call.
        RequestLauncher.launchRequest(null, {
            return@launchRequest(
                TPNetworkContext.submitLocalDeviceRequestWithCoap(
                    request,
                    ip,
                    passDeviceType ?: "",
                    aseKey
                )
            )
        }, {
            if (it.isEmpty())
                promise.resolve("{\"error_code\": -1}")
            else
                promise.resolve(it)
        }, {
            promise.reject(it)
        })
    }

    //endregion


    //region Cloud
    @ReactMethod
    fun sendRequest(
        request: String,
        subUrl: String,
        serviceId: String,
        promise: Promise,
        shareDeviceToID: String? = ""
    ) {
        // Only subUrl, request, serviceId and shareDeviceToID vary between calls; the empty second
        // argument, the null and the false are the same for every cloud request.
        RequestLauncher.launchRequest(null, {
            TPNetworkContext.submitCloudRequestWithSubUrl(
                subUrl,
                "",
                request,
                serviceId,
                null,
                false,
                shareDeviceToID
            )
        }, {

            // The pair's first item is the error code and its second is the raw result text. For
            // example, (0, "{\"a\":1}") gives {"error_code": 0, "result" : {"a":1}}, while (-5,
            // anything) gives {"error_code": -5}. The text is inserted unquoted, so it must
            // already be valid JSON.
            var msg = "{\"error_code\": ${it.first}"
            msg += if (it.first == 0 && it.second != "")
                ", \"result\" : ${it.second}}"
            else
                "}"

            promise.resolve(msg)
        }, {

            promise.reject(it)
        })
    }

    @ReactMethod
    fun sendRequestCloud(request: String, subUrl: String, promise: Promise) {
        // This uses the general cloud service and leaves shareDeviceToID at its default empty
        // string.
        sendRequest(request, subUrl, "service.cloud", promise)
    }

    @ReactMethod
    fun sendRequestBizCloud(
        request: String,
        subUrl: String,
        shareID: String,
        promise: Promise
    ) {
        // shareID is forwarded as the share target for the business cloud service.
        sendRequest(request, subUrl, "service.bizCloud", promise, shareID)
    }

    @ReactMethod
    fun sendRequestMsgAlarm(request: String, promise: Promise) {
        // Both the path and the service are fixed, so JS supplies only the request body.
        sendRequest(request, "/msg-alarm/app", "service.msgAlarmCloud", promise)
    }

    @ReactMethod
    fun sendRequestPassThrough(request: String, promise: Promise) {
        // This goes through sendRequestCloud, so it uses the general cloud service with the fixed
        // passthrough path.
        sendRequestCloud(request, "/biz/v1/passthrough", promise)
    }

    //endregion
}
