/*
 * Exposes to JavaScript, under the name TRNNetworkModule, promise-based bridge calls for device
 * discovery, product pictures, TPDS session setup and teardown, cloud and local device requests,
 * file downloads and cloud thumbnail lookup. Every cloud and device request goes through
 * RequestRunner.launchRequest, and the returned pair of code and body is turned into a string
 * before the promise resolves. Downloads and the picture lookup run in a main scope that is
 * created lazily. Thumbnail decoding uses one queue, one decode thread and a map of waiting
 * promises keyed by source path. onCatalystInstanceDestroy stops the thread and cancels the scope,
 * and later calls build fresh ones.
 */
package com.jaltatia.tppluginmanager.rnpackage

import bi.m1_2
import bi.y0_2

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.GsonBuilder
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tppluginmanager.bean.TPPluginDeviceInfo
import com.jaltatia.util.queue.TPLIFOBlockingDeque

import devicesearch.DeviceSearchCallback

import cloudstorage.DeviceInfoForCloud

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import request.RequestRunner

import util.DeviceTypes
import util.trimmed

import gifdecode.GifDecodeThread
import gifdecode.GifDecodeUtils

/**
 * 网络模块，用于实现JS与Native侧通信功能。主要提供以下功能：
 * - 作为模块接收网络请求并处理
 * - 封装网络请求逻辑，发起网络请求
 */
class NetworkModule(mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {
    /**
     * Backing field for mainScope; it is null until first use and null again after
     * onCatalystInstanceDestroy.
     */
    private var _mainScope: CoroutineScope? = null

    /**
     * Created by the first thumbnail that needs decoding and kept until the module is destroyed.
     */
    private var decodeThread: GifDecodeThread? = null
    /**
     * Shared by every getCloudThumbPath call and the decode thread; entries are added through
     * GifDecodeUtils.push.
     */
    private val decodeQueue = TPLIFOBlockingDeque<GifDecodeEvent>()
    /**
     * Holds promises waiting on a decode, keyed by source path, so several callers asking for the
     * same thumbnail all settle from one result. Access is synchronized on the map itself because
     * both bridge calls and the decode callback touch it.
     */
    private val pendingDecodePromises = HashMap<String, MutableList<Promise>>()

    override fun getName(): String {
        return "TRNNetworkModule"
    }

    /**
     * Looked up through ARouter on every access, so it is null when nothing is registered under
     * that path; callers use ?. and then do nothing.
     */
    private val addService: DeviceAddService?
        get() = ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as? DeviceAddService

    /**
     * Stops the decode thread before cancelling the scope. Both fields are nulled so that the next
     * bridge call creates new ones.
     */
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        decodeThread?.stop()
        decodeThread = null
        _mainScope?.cancel()
        _mainScope = null
    }

    @ReactMethod
    fun requestRealProductPictureUrl(deviceModel: String, width: Int, promise: Promise) {
        // On success the promise resolves with the URL; on failure it rejects with code -1 and an
        // empty message.
        addService?.requestProductPictureUrl(mainScope, deviceModel, width) { isSuccess, realUrl ->
            if (isSuccess) promise.resolve(realUrl) else promise.reject("-1", "")
        }
    }

    @ReactMethod
    fun discoverDevice(promise: Promise) {
        addService?.searchDevice(-1, object : DeviceSearchCallback {
            // onStart is ignored; only onError or onSuccess settles the promise.
            override fun onStart() {}
            override fun onError(errCode: Int) {
                promise.reject(errCode.toString(), "")
            }

            // Each device is mapped with transformDevice, and Gson serializes the list, so JS
            // receives a JSON array string; an empty result gives "[]".
            override fun onSuccess(devs: ArrayList<DeviceBeanFromOnvif>) {
                val tpPluginDevList = devs.map(::transformDevice)
                promise.resolve(GsonBuilder().create().toJson(tpPluginDevList))
            }
        }, "req_discover")
    }

    /**
     * Copies the ONVIF discovery fields one-to-one into a new TPPluginDeviceInfo, except devType,
     * which DeviceTypes.fromSubType maps from subType.
     */
    internal fun transformDevice(onvifDevice: DeviceBeanFromOnvif) =
        TPPluginDeviceInfo().also {
            it.ip = onvifDevice.ip
            it.alias = onvifDevice.alias
            it.devModel = onvifDevice.model
            it.mac = onvifDevice.mac
            it.feature = onvifDevice.featureType
            it.devType = DeviceTypes.fromSubType(onvifDevice.subType)
            it.username = onvifDevice.username
            it.uuid = onvifDevice.uuid
        }

    @ReactMethod
    fun createDHTpdsSession(uuid: String, promise: Promise) {
        // Resolves with whatever TPNetworkContext returns; destroyDHTpdsSession takes the same
        // uuid.
        promise.resolve(TPNetworkContext.createDHTpdsSession(uuid))
    }

    @ReactMethod
    fun createQRCodeTpdsSession(qrCode: String, uuid: String, promise: Promise) {
        promise.resolve(TPNetworkContext.createQRCodeTpdsSession(qrCode, uuid))
    }

    /**
     * Takes no promise, so JS gets no confirmation of the teardown.
     */
    @ReactMethod
    fun destroyDHTpdsSession(uuid: String) {
        TPNetworkContext.destroyDHTpdsSession(uuid)
    }

    @ReactMethod
    fun destroyQRCodeTpdsSession(uuid: String) {
        TPNetworkContext.destroyQRCodeTpdsSession(uuid)
    }


    /**
     * Created on first read and cached in _mainScope, so all launches share one scope until
     * onCatalystInstanceDestroy cancels it.
     */
    val mainScope: CoroutineScope
        get() {
            return _mainScope ?: MainScope().also { _mainScope = it }
        }

    @ReactMethod
    fun downloadReqAesFile(url: String, promise: Promise) {
        // The promise settles only from the callback. Any other state is ignored, so the promise
        // stays pending until one of the two handled states arrives.
        mainScope.launch(y0_2.c()) {
            TPDownloadManager.downloadFile(url, object : DownloadCallbackWithID {
                override fun onCallback(state: Int, code: Int, offset: Long, path: String, length: Long) {
                    // 5: download finished, 6: download failed
                    when (state) {
                        5 -> {
                            promise.resolve(path)
                        }

                        6 -> {
                            promise.reject(code.toString(), "")
                        }
                    }
                }
            })
        }
    }

    /**
     * Shared path for all cloud requests: it submits with the given sub-URL, service id and sn,
     * then wraps the reply as JSON. shareID and method default to empty, and a null method is sent
     * as empty.
     */
    @ReactMethod
    fun sendRequest(
        request: String,
        subUrl: String,
        serviceId: String,
        sn: Int,
        promise: Promise,
        shareID: String? = "",
        method: String? = ""
    ) {
        RequestRunner.launchRequest(
            onRequest = {
                TPNetworkContext.submitCloudRequestWithSubUrl(
                    subUrl, method
                    ?: "", request, serviceId, null, false, shareID, false, sn, 0, false
                );
            },
            onResponse = {
                val result = buildString {
                    // With error code 0 and body {"a":1}, the result is {"error_code": 0, "result"
                    // : {"a":1}}. With code -5, or with code 0 and an empty body, only
                    // {"error_code": ...} is sent. The body is inserted raw, so it must already be
                    // valid JSON.
                    append("{\"error_code\": ${it.first}")
                    if (it.first == 0 && it.second != "") {
                        append(", \"result\" : ${it.second}")
                    }
                    append("}")
                }
                promise.resolve(result)
            },
            onError = {
                promise.reject(it)
            })
    }

    @ReactMethod
    fun sendRequestCloud(request: String, subUrl: String, sn: Int, promise: Promise) {
        // Sets the service id to service.cloud and keeps the default shareID and method.
        sendRequest(request, subUrl, "service.cloud", sn, promise)
    }

    @ReactMethod
    fun sendRequestPassThrough(request: String, sn: Int, promise: Promise) {
        // Pass-through calls reuse the cloud path with a fixed sub-URL.
        sendRequestCloud(request, "/biz/v1/passthrough", sn, promise)
    }

    @ReactMethod
    fun sendRequestShopCloud(request: String, subUrl: String, method: String, promise: Promise) {
        // Sends sn 0, and is the only wrapper that passes a method through to sendRequest.
        sendRequest(request, subUrl, "service.shoppingCloud", 0, promise, "", method)
    }

    @ReactMethod
    fun sendRequestBizCloud(request: String, subUrl: String, shareID: String, promise: Promise) {
        // Sends sn 0 and forwards the share id.
        sendRequest(request, subUrl, "service.bizCloud", 0, promise, shareID)
    }

    @ReactMethod
    fun sendRequestPassThroughForShare(request: String, shareId: String, sn: Int, promise: Promise) {
        // Works like sendRequestPassThrough, but adds a share id and uses a share-specific path.
        val path = "/biz/v1/passthroughForShare";
        sendRequest(request, path, "service.cloud", sn, promise, shareId);
    }


    @ReactMethod
    fun sendRequestMsgAlarm(request: String, promise: Promise) {
        // Alarm-message requests always send sn 0.
        val subUrl = "/msg-alarm/app"
        sendRequest(request, subUrl, "service.msgAlarmCloud", 0, promise);
    }

    /**
     * Resolves with the device's raw reply. Only an empty reply is replaced by a JSON object with
     * the code; for example, code 3 gives {"error_code": 3}. A non-empty reply is passed on
     * without the code.
     */
    @ReactMethod
    fun sendRequestLocal(request: String, ip: String, targetDeviceId: String?, promise: Promise) {
        RequestRunner.launchRequest(
            onRequest = {
                TPNetworkContext.submitLocalDeviceRequest(
                    request, ip, targetDeviceId ?: ""
                )
            },
            onResponse = {
                if (it.second.isEmpty()) {
                    promise.resolve("""{"error_code": ${it.first}}""")
                } else {
                    promise.resolve(it.second)
                }
            },
            onError = {
                promise.reject(it)
            })
    }

    /**
     * Handles replies the same way as sendRequestLocal, but sends the request with CoAP and
     * aseKey.
     */
    @ReactMethod
    fun sendRequestLocalCoap(request: String, ip: String, targetDeviceId: String?, aseKey: String, promise: Promise) {
        RequestRunner.launchRequest(
            onRequest = {
                TPNetworkContext.submitLocalDeviceRequestWithCoap(
                    request, ip, targetDeviceId ?: "", aseKey
                )
            },
            onResponse = {
                if (it.second.isEmpty()) {
                    promise.resolve("""{"error_code": ${it.first}}""")
                } else {
                    promise.resolve(it.second)
                }
            },
            onError = {
                promise.reject(it)
            })
    }

    @ReactMethod
    fun sendRequestLocalTpds(request: String, uuid: String, promise: Promise) {
        RequestRunner.launchRequest(
            onRequest = {
                TPNetworkContext.submitLocalDeviceRequestWithTpds(
                    request, uuid
                )
            },
            onResponse = {
                if (it.second.isEmpty()) {
                    // When the body is empty, TPDS replies use the key errcode instead of the
                    // error_code used by the other local and cloud paths.
                    promise.resolve("""{"errcode": ${it.first}}""")
                } else {
                    promise.resolve(it.second)
                }
            },
            onError = {
                promise.reject(it)
            })
    }

    /**
     * aseKey is not used here; xServValue goes to TPNetworkContext as given, and replies follow
     * the same errcode rule as sendRequestLocalTpds.
     */
    @ReactMethod
    fun sendRequestCloudTpds(request: String, uuid: String, xServValue: String, promise: Promise) {
        RequestRunner.launchRequest(
            onRequest = {
                TPNetworkContext.submitCloudDeviceRequestWithTpds(
                    request, uuid, xServValue
                )
            },
            onResponse = {
                if (it.second.isEmpty()) {
                    promise.resolve("""{"errcode": ${it.first}}""")
                } else {
                    promise.resolve(it.second)
                }
            },
            onError = {
                promise.reject(it)
            })
    }


    @ReactMethod
    fun downloadCloudThumbIfNeeded(mac: String, snapshotURL: String, snapShotTime: Double, promise: Promise) {
        // Looks up the cloud device and channel for this MAC; -1 and 0 are passed through
        // unchanged.
        val cloudService = ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage
        val cloudInfo = cloudService.getDeviceInfoForCloud(mac, -1, 0)
        val device = cloudInfo.deviceId
        val channel = cloudInfo.channelId
        // The snapshot time arrives from JS as a Double and is truncated toward zero, so 1700.9
        // becomes 1700. That value keys both the cache lookup and the download.
        val snapShotLong = snapShotTime.toLong()

        val thumbCache = TPDownloadManager.getCloudThumbnailInfo(device, channel, snapShotLong)
        // A download starts only when there is no cache entry or the entry is not valid; otherwise
        // the cached entry is read right away.
        if (thumbCache == null || !thumbCache.isValid) {
            mainScope.launch(y0_2.c()) {
                TPDownloadManager.downloadCloudThumbnail(cloudInfo.deviceId, cloudInfo.channelId, snapShotTime.toLong(), snapshotURL, object : DownloadCallbackWithID {
                    override fun onCallback(required: Int, recordId: Int, downloadedLen: Long, dataIndex: String, totalLen: Long) {
                        // 5: download finished, 6: download failed
                        when (required) {
                            5 -> {
                                // After a finished download, getCloudThumbPath reads the cache
                                // again and settles the promise.
                                getCloudThumbPath(cloudInfo, snapShotTime.toLong(), promise)
                            }

                            6 -> {
                                promise.reject(recordId.toString(), "")
                            }
                        }
                    }
                })
            }
        } else {
            getCloudThumbPath(cloudInfo, snapShotLong, promise)
        }
    }

    /**
     * Settles the promise from the cache entry for this device, channel and time. It rejects with
     * -1 when the entry or its path is missing or empty, and resolves with the trimmed MD5 string
     * of the path when that string is non-empty. Otherwise it parks the promise until the decoder
     * reports a result for that path.
     */
    internal fun getCloudThumbPath(cloudInfo: DeviceInfoForCloud, snapShotLong: Long, promise: Promise) {
        val thumbCache = TPDownloadManager.getCloudThumbnailInfo(cloudInfo.deviceId, cloudInfo.channelId, snapShotLong)

        val resultPath = thumbCache?.path
        if (resultPath.isNullOrEmpty()) {
            promise.reject("-1", "")
            return
        }

        // trimmed() may return null; that case is treated as an empty string and leads to the
        // decode step.
        val destinationPath = TPEncryptUtils.getMD5Str(resultPath).trimmed() ?: ""
        if (destinationPath.isNotEmpty()) {
            promise.resolve(destinationPath)
            return
        }

        // Nothing usable yet: queue the thumbnail for decoding on the shared decode thread
        synchronized(pendingDecodePromises) { pendingDecodePromises.getOrPut(resultPath) { ArrayList() }.add(promise) }
        // The decode callback finds waiters by originalPath, which must match the resultPath used
        // as the map key above.
        GifDecodeUtils.push(decodeQueue, GifDecodeBean(resultPath, "", -1, 1))
        // The decode thread is created once and kept; each decoded result settles the pending
        // promises queued for its source path, and later calls only push onto the shared queue.
        if (decodeThread == null) {
            // Removing the list inside the lock and resolving outside it means each waiter settles
            // once. A later request for the same path then starts a new list.
            decodeThread = GifDecodeThread(decodeQueue, { gifDecodeBean ->
                synchronized(pendingDecodePromises) { pendingDecodePromises.remove(gifDecodeBean.originalPath) }
                    ?.forEach { it.resolve(gifDecodeBean.resultGifPath) }
            }, false).apply { start(m1_2.a) }
        }
    }
}
